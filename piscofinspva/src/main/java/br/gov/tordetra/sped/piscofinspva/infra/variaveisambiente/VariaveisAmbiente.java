package br.gov.tordetra.sped.piscofinspva.infra.variaveisambiente;

import java.util.Properties;

/**
 * <p>
 * Utilitario de acesso à URL e a arquitetura da VM.
 * </p>
 * 
 */
public class VariaveisAmbiente 
{
	/**
	 * <p>
	 * Url do serviço de consultas de nsf.
	 * </p>
	 */
	public static String getUrlConsultasPva() 
	{			
		// An empty string means the resource could not be loaded.
		String ambiente = getEnvironment();		
	
		// An AMBIENTE key that is missing from a loaded file makes this null, which throws a
		// NullPointerException here.
		if( ambiente.equals( "DESENVOLVIMENTO" ) ) 
		{
			return "HTTP://203.0.113.143:8090/WSConsulta/WsConsulta.asmx";
		}
		else if( ambiente.equals( "TESTES" ) ) 
		{
			return "http://203.0.113.55/spedpiscofins/WSConsulta/WsConsulta.asmx";
		}
		else if( ambiente.equals( "PRODUCAO" ) ) 
		{
			return "http://www.sped.fazenda.gov.br/SPEDPISCofins/WSConsulta/WSConsulta.asmx";
		}
		else if( ambiente.equals( "LOCAL" ) ) 
		{
			// Substituto local (stubs) do serviço, no endereço dado pelo próprio arquivo de ambiente.
			return getPropriedadeEnvironment( "URL_CONSULTAS_PVA" );
		}
		else
		{
			// An unknown environment gives an empty URL.
			return "";
		}
	}
	
	public static boolean isDesenvolvimento()
	{
		// Anything other than "PRODUCAO" counts as development, including an empty or unreadable
		// environment.
		return !getEnvironment().equals( "PRODUCAO" );
	}
	
	private static String getEnvironment() 
	{
		return getPropriedadeEnvironment( "AMBIENTE" );
	}
	
	private static String getPropriedadeEnvironment( String chave ) 
	{
		Properties props = new Properties();
		
		try
		{
			// A missing resource passes null to load, and the resulting exception is caught below.
			props.load( VariaveisAmbiente.class.getResourceAsStream( "/environment/environment" ) );
		}
		catch ( Exception ex )
		{
			return "";
		}
		
		return props.getProperty( chave );
	}
	
	/**
	 * <p>
	 * Arquitetura da VM java que executa o processo
	 * </p>
	 * @return 32 ou 64
	 */
	public static String getArquiteturaJvm() 
	{
		String arquitetura = System.getProperty( "sun.arch.data.model", "?" );
	
		// Used as a fallback only when sun.arch.data.model is absent: a VM name containing "64"
		// gives "64". Otherwise "?" is returned.
		if( ( arquitetura.equals( "?" ) ) && ( System.getProperty( "java.vm.name" ).toLowerCase().indexOf( "64" ) >= 0 ) ) 
		{
			return "64";      
		}
		
		return arquitetura;
	}

	/**
	 * <p>
	 * Arquitetura do Sistema Operacional que executa o processo
	 * </p>
	 * @return 32 ou 64
	 */
	public static String getArquiteturaSistOperacional() 
	{
		boolean is64bit = false;
		
		if ( System.getProperty( "os.name" ).contains("Windows" ) ) 
		{
		    // On Windows, the presence of this variable is taken as a sign of a 64-bit OS, even
		    // when the JVM itself is 32-bit.
		    is64bit = ( System.getenv( "ProgramFiles(x86)" ) != null );
		} 
		else 
		{
		    is64bit = ( System.getProperty( "os.arch" ).indexOf( "64" ) != -1 );
		}
		
		return is64bit ? "64" : "32"; 
	}

	/**
	 * @return Informações do Sistema Operacional.
	 */
	public static String getInformacoesSo() 
	{
		return System.getProperty("os.name") + " [versão " + System.getProperty("os.version") + "]";
	}
}
