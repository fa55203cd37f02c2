package br.gov.tordetra.sped.piscofinspva.infra.versao;

import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;

public class VersaoAplicativo 
{
	/**
	 * <p>
	 * Identificador utilizado em log
	 * </p>
	 */
	public static final String IDENTIFICADOR_APLICACAO_MANIFEST = "br.gov.tordetra.sped.piscofinspva.infra.versao";

	/**
	 * <p>
	 * Nome do SISTEMA utilizado em log e aplicações 
	 * </p>
	 */
	public static final String SISTEMA = "SPED-PISCOFINS";
	
	/**
	* <p>
	* Versão do produto
	* </p>
	*/

	private static String versao = "6.2.0";
	
	
	private VersaoAplicativo()
	{
		super();
	}

	/**
	 * @return a versão do produto.
	 */
	public static String getVersaoProduto() 
	{
		return versao;
	}
	
	/**
	 * @return numero do build.
	 */
	public static String getNumeroBuild()
	{
		// Stays null when build.properties cannot be read or has no build number.
		String numeroBuild = null;
		try 
		{
			Properties properties = new Properties();
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader(); //obtem o classloader definido no contexto
			InputStream inputStream = classLoader.getResourceAsStream( "build.properties" ); //obtem o arquivo como um inputstream
			// A missing resource makes inputStream null, and the build number stays null.
			if ( inputStream != null )
			{
				properties.load( inputStream );
				numeroBuild = properties.getProperty( "application.build.number" );
			}
		} 
		catch (IOException e) 
		{
			LoggerSistema.getLogger().log( Level.INFO, e.getMessage(), e); 
		}
		
		return numeroBuild;
	}
	
	public static int getVersaoPartePrincipal( String versao )
	{
		return getVersaoParticionada( versao )[ 0 ];
	}

	public static int getVersaoParteAtualizacao( String versao )
	{
		return getVersaoParticionada( versao )[ 1 ];
	}
	
	public static int getVersaoParteManutencao( String versao )
	{
		return getVersaoParticionada( versao )[ 2 ];
	}
	
	private static int[] getVersaoParticionada( String versao )
	{
		String[] versaoParticionada = versao.split( "\\." );
		int[] versaoParticionadaVetorInteiro = new int[3];

		int i = 0;
		for (String versaoParte : versaoParticionada) 
		{
			if ( i >= 3) 
			{
				break;
			}

			versaoParticionadaVetorInteiro[i] = Integer.parseInt( versaoParte );

			i++;
		}

		return versaoParticionadaVetorInteiro;
	}
	
    public static String getNomeProduto()
    {
    	// Throws a NullPointerException if this package has not been loaded yet. A package without
    	// an implementation title in the manifest gets the default name.
    	String nomeProduto = Package.getPackage( IDENTIFICADOR_APLICACAO_MANIFEST ).getImplementationTitle();
    	
    	if( nomeProduto == null ) 
    	{
    		nomeProduto = "Sped EFD Contribuições";
    	}
    	
    	return nomeProduto;
    }
	
	/**
	 * Retorna verdadeiro se a numeração da versão for maior.
	 * @param versaoA versão a comparar
	 * @param versaoB versão de referência
	 * @return verdadeiro se versaoA for maior que versaoB
	 */
	public static boolean isVersaoMaior( String versaoA, String versaoB )
	{
		int[] versaoParticionadaA = getVersaoParticionada( versaoA );
		int[] versaoParticionadaB = getVersaoParticionada( versaoB );
		
		// The comparison goes from the major part to the maintenance part. Example: 6.10.0 is
		// greater than 6.9.5. Equal versions return false.
		for( int i = 0; i < 3; i ++ )
		{
			if( versaoParticionadaA[ i ] > versaoParticionadaB[ i ] )
			{
				return true;
			}
			else if( versaoParticionadaA[ i ] < versaoParticionadaB[ i ] )
			{
				return false;
			}
			
			// Se forem iguais continua fazendo a comparação.
		}
		
		// São iguais
		return false;
	}
	
	/**
	 * <p>
	 * Constrói arquivos de versão no diretório home do usuário
	 * </p> 
	 */
	public static void buildVersionInfor() throws IOException
	{
	    String userHome = System.getProperty( "user.home" );

		// This XSL is an identity copy that only replaces the Product version node with the
		// numeric parts of versao. Example: 6.2.0 gives major 6, minor 2, maintenance 0.
		String xsl = "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">\n"
				+  "       <xsl:output method=\"xml\"/> \n"
				+  "       <xsl:template match=\"*|@*\">\n"
				+  "           <xsl:copy>\n"
				+  "               <xsl:apply-templates select=\"@*|node()\"/>\n"
				+  "           </xsl:copy>\n"
				+  "       </xsl:template>\n"
				+  "        <xsl:template match=\"section[@name='Product']/productTree/product/key/version\">\n"
				+  "           <version formatted=\"Release 1.0.0\" major=\"" + VersaoAplicativo.getVersaoPartePrincipal( versao ) + "\" minor=\"" + VersaoAplicativo.getVersaoParteAtualizacao( versao )  + "\" maintenance=\"" 
				+  VersaoAplicativo.getVersaoParteManutencao( versao )+ "\" />\n"
				+  "       </xsl:template>\n"
				+  "  </xsl:stylesheet>";

		// Each file is overwritten on every call and written with the platform default charset.
		try (BufferedWriter out = new BufferedWriter( new FileWriter( userHome + "/setVersion.xsl" ) )) 
		{
			out.write( xsl );
		}
		
		xsl =  "spedPisCofins.versao=" + versao ;

		try (BufferedWriter out = new BufferedWriter( new FileWriter( userHome + "/spedPisCofins_versao.properties" ) )) 
		{
			out.write( xsl );
		}
		
		LoggerSistema.getLogger().log( Level.INFO, "Os arquivos setVersion.xsl e spedPisCofins_versao.properties foram gerado no caminho: {0}", userHome);
	}
	
}
