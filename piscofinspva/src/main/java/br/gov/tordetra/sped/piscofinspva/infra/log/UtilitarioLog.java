package br.gov.tordetra.sped.piscofinspva.infra.log;

import java.io.File;

public class UtilitarioLog 
{
    
    /**
     * Imprime informações referente a JDK ou JRE utilizado.
     * 
     * @return texto com as informações da JVM.
     */
    public static String imprimirInformacoesJVM() 
	{
		// Get some important information about the JVM (including the version).
		StringBuilder ret = new StringBuilder();
		
		ret.append( "\n--------------------------------------------------------------------------------------" )
			.append( "\nJava Runtime Environment version " ).append( System.getProperty( "java.version" ) )
			.append( "\nJava vendor: " ).append( System.getProperty( "java.vendor" ) )
			.append( "\nJava vendor URL : " ).append( System.getProperty( "java.vendor.url" ) )
			.append( "\nJava home : " ).append( System.getProperty( "java.home" ) )
			.append( "\n--------------------------------------------------------------------------------------" );
		
		return ret.toString();
	}
    
    /**
	 * @return O diretório home do PVA + subdiretório logs. Se ainda não existir o subdiretório logs, o criará. 
	 */
	public static String getDiretorioLog()
	{
		String diretorioLog = getDiretorioHomePva() + "logs" 
			+ File.separator;

		// mkdirs returns false when it fails, but the result is ignored, so the path is returned
		// even if the directory could not be created.
		new File( diretorioLog ).mkdirs();

		return diretorioLog;
	}
    
    /**
	 * @return O diretório home do usuário + subdiretório .spedpiscofins. Se ainda não existir, o criará. 
	 */
	public static String getDiretorioHomePva()
	{
		// Cria caso não exista.
		String diretorioHome = System.getProperty( "user.home" ) + 
			File.separator + ".spedpiscofins" + File.separator;
		
		new File( diretorioHome ).mkdirs();
		
		return diretorioHome;
	}
	
}
