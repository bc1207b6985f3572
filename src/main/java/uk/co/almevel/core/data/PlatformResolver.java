package uk.co.almevel.core.data;

/**
 * Platform-specific services handed to the game by its start.
 */
public interface PlatformResolver {
}
