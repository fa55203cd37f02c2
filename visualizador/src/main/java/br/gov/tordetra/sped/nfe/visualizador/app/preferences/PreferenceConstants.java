package br.gov.tordetra.sped.nfe.visualizador.app.preferences;

import java.io.File;

/**
 * Constantes utilizadas para variáveis de preferências das opções do programa
 */
public class PreferenceConstants {
	public static final String P_PATH_HOME = "pathHome";
	public static final String P_PATH_VISUALIZADOR = "pathVisualizador";
	public static final String P_PATH_REPOSITORIO = "pathRepositorio";
	public static final String P_PATH_HTML = "pathHtml";
	public static final String P_PATH_ULTIMO = "pathUltimo";

	/**
	 * Read once when the class loads; later changes to user.home are not seen.
	 */
	public static final String V_PATH_HOME = System.getProperty("user.home");
	/**
	 * Example: user.home /home/ana gives /home/ana/SPED/Visualizador on Unix.
	 */
	public static final String V_PATH_VISUALIZADOR = V_PATH_HOME + File.separator + "SPED" + File.separator + "Visualizador";
	/**
	 * Repository, HTML and document paths all hang off V_PATH_VISUALIZADOR, so moving it moves all
	 * of them.
	 */
	public static final String V_PATH_REPOSITORIO = V_PATH_VISUALIZADOR + File.separator + "repositorio";
	public static final String V_PATH_HTML = V_PATH_VISUALIZADOR + File.separator  + "html";
	/**
	 * Same value as V_PATH_HOME, read again from user.home.
	 */
	public static final String V_PATH_ULTIMO = System.getProperty("user.home");
	
	/*
	 * Preferências para algums configuraçoes do sistema
	 */
	public static final String P_CONFIRMASAIR = "confirmaSair";
	public static final String P_PATHNFE = "pathNFe";
	public static final String P_PATHCTE = "pathCTe";
	/**
	 * Holds one of the three V_CONEXAO_ values below.
	 */
	public static final String P_CONEXAO = "tipoConexao";
	public static final String P_PROXYHTTP = "proxyHttp";
	public static final String P_PROXYPORTA = "proxyPorta";
	public static final String P_PROXYSCRIPT = "proxyScript";
	public static final String P_LASTUPDATE = "lastUpdate";
	/**
	 * Portal addresses for the status check; empty means the fixed addresses of
	 * ControleVerificarSituacao. The AES key and IV of the reply are util.Criptografia's
	 * "portalChave" and "portalIv".
	 */
	public static final String P_URL_PORTAL_NFE = "urlPortalNFe";
	public static final String P_URL_PORTAL_CTE = "urlPortalCTe";
	
	/*
	 * Valores padrão
	 */
	public static final boolean V_CONFIRMASAIR = true;
	public static final String V_PATHNFE = V_PATH_REPOSITORIO + File.separator  + "NFe";
	public static final String V_PATHCTE = V_PATH_REPOSITORIO + File.separator + "CTe";
	/**
	 * These strings are the values stored for P_CONEXAO and compared with equals, so changing them
	 * makes stored choices match none of the branches.
	 */
	public static final String V_CONEXAO_SEMPROXY = "semProxy";
	public static final String V_CONEXAO_COMPROXY = "comProxy";
	public static final String V_CONEXAO_SCRIPTPROXY = "scriptProxy";
	/**
	 * Stored as a plain text default, not a parsed date.
	 */
	public static final String V_LASTUPDATE = "13 de março de 1981";
	
}
