/*
 * Maps each aggregated-data descriptor to a numeric id, a version label, a descriptor number and
 * the EnumXmlDescritorEscrituracao it belongs to, and builds the resource path of its descriptor
 * XML. Lookups scan values() in declaration order and return the first constant whose id, version
 * label or descriptor number matches, or null. A static flag, set through setIsDescritorMF, is
 * shared by all constants: it makes get(String) append "_MF" to the label and makes
 * getCaminhoDescritorVersao return descritor_MF.xml paths under an "/MF" subfolder, so it must be
 * set before those calls. getDescritor loads the descriptor through ControleObterDescritor and
 * caches it in the constant.
 */
package br.gov.tordetra.sped.contabilpva.infra.descritor;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

/**
 * ENUM que possui informações sobre os descritores referentes aos entes agregados.
 */
public enum EnumXmlDescritorDadoAgregado {
	
	/**
	 * Entries with a nonzero numeroDescritor are resolved by number into a da<number> folder; each
	 * _MF entry's number, with its first three characters removed, gives the folder of its non-MF
	 * partner.
	 */
	DESCRITOR_9005(123, "ESTRUTURA_9005", "", 9005, EnumXmlDescritorEscrituracao.DESCRITOR_9005),
	DESCRITOR_9005_MF(120, "ESTRUTURA_9005_MF", "", 9999005, EnumXmlDescritorEscrituracao.DESCRITOR_9005),
	DESCRITOR_9004(124, "ESTRUTURA_9004", "", 9004, EnumXmlDescritorEscrituracao.DESCRITOR_9004),
	DESCRITOR_9004_MF(125, "ESTRUTURA_9004_MF", "", 9999004, EnumXmlDescritorEscrituracao.DESCRITOR_9004),
	DESCRITOR_9003(121, "ESTRUTURA_9003", "", 9003, EnumXmlDescritorEscrituracao.DESCRITOR_9003),
	DESCRITOR_9003_MF(118, "ESTRUTURA_9003_MF", "", 9999003, EnumXmlDescritorEscrituracao.DESCRITOR_9003),
	DESCRITOR_9002(119, "ESTRUTURA_9002", "", 9002, EnumXmlDescritorEscrituracao.DESCRITOR_9002),
	DESCRITOR_9002_MF(126, "ESTRUTURA_9002_MF", "", 9999002, EnumXmlDescritorEscrituracao.DESCRITOR_9002),
	DESCRITOR_9001(117, "ESTRUTURA_9001", "", 9001, EnumXmlDescritorEscrituracao.DESCRITOR_9001),
	DESCRITOR_9001_MF(127, "ESTRUTURA_9001_MF", "", 9999001, EnumXmlDescritorEscrituracao.DESCRITOR_9001),
	
    /**
     * Entries with numeroDescritor 0 are resolved by versaoDoDadoAgregado into the antigos folder;
     * descricao repeats across versions (ESTRUTURA_1 for 1.0, 1.1 and 1.2), so toString does not
     * tell them apart, and several versions share one escrituração constant.
     */
    DESCRITOR_1_0( 1, "ESTRUTURA_1", "1.0", 0, EnumXmlDescritorEscrituracao.DESCRITOR_1001),
    DESCRITOR_2_0( 2, "ESTRUTURA_2", "2.0", 0, EnumXmlDescritorEscrituracao.DESCRITOR_2001),
    DESCRITOR_3_0( 3, "ESTRUTURA_3", "3.0", 0, EnumXmlDescritorEscrituracao.DESCRITOR_3001),
    DESCRITOR_4_0( 4, "ESTRUTURA_4", "4.0", 0, EnumXmlDescritorEscrituracao.DESCRITOR_4001),
    
    DESCRITOR_1_1( 5, "ESTRUTURA_1", "1.1", 0, EnumXmlDescritorEscrituracao.DESCRITOR_1002),
    DESCRITOR_2_1( 6, "ESTRUTURA_2", "2.1", 0, EnumXmlDescritorEscrituracao.DESCRITOR_2002),
    DESCRITOR_3_1( 7, "ESTRUTURA_3", "3.1", 0, EnumXmlDescritorEscrituracao.DESCRITOR_3002),
    DESCRITOR_4_1( 8, "ESTRUTURA_4", "4.1", 0, EnumXmlDescritorEscrituracao.DESCRITOR_4002),
    
    DESCRITOR_5_0( 9, "ESTRUTURA_5", "5.0", 0, EnumXmlDescritorEscrituracao.DESCRITOR_5001),
    DESCRITOR_5_1( 10, "ESTRUTURA_5", "5.1", 0, EnumXmlDescritorEscrituracao.DESCRITOR_5002),
    
    DESCRITOR_1_2( 11, "ESTRUTURA_1", "1.2", 0, EnumXmlDescritorEscrituracao.DESCRITOR_1003),
    DESCRITOR_2_2( 12, "ESTRUTURA_2", "2.2", 0, EnumXmlDescritorEscrituracao.DESCRITOR_2003),
    DESCRITOR_3_2( 13, "ESTRUTURA_3", "3.2", 0, EnumXmlDescritorEscrituracao.DESCRITOR_3003),
    DESCRITOR_4_2( 14, "ESTRUTURA_4", "4.2", 0, EnumXmlDescritorEscrituracao.DESCRITOR_4003),
    
    DESCRITOR_6_0( 15, "ESTRUTURA_6", "6.0", 0, EnumXmlDescritorEscrituracao.DESCRITOR_6001),
    DESCRITOR_7_0( 16, "ESTRUTURA_7", "7.0", 0, EnumXmlDescritorEscrituracao.DESCRITOR_7001),
    DESCRITOR_7_1( 17, "ESTRUTURA_7", "7.1", 0, EnumXmlDescritorEscrituracao.DESCRITOR_7001),
    DESCRITOR_8_0( 18, "ESTRUTURA_8", "8.0", 0, EnumXmlDescritorEscrituracao.DESCRITOR_8001),
    DESCRITOR_2_3( 19, "ESTRUTURA_2", "2.3", 0, EnumXmlDescritorEscrituracao.DESCRITOR_2003),
    DESCRITOR_3_3( 20, "ESTRUTURA_3", "3.3", 0, EnumXmlDescritorEscrituracao.DESCRITOR_3003),
    DESCRITOR_4_3( 21, "ESTRUTURA_4", "4.3", 0, EnumXmlDescritorEscrituracao.DESCRITOR_4003),
    DESCRITOR_5_2( 22, "ESTRUTURA_5", "5.2", 0, EnumXmlDescritorEscrituracao.DESCRITOR_5002),
    DESCRITOR_6_1( 23, "ESTRUTURA_6", "6.1", 0, EnumXmlDescritorEscrituracao.DESCRITOR_6001),
    DESCRITOR_7_2( 24, "ESTRUTURA_7", "7.2", 0, EnumXmlDescritorEscrituracao.DESCRITOR_7001),
    DESCRITOR_8_1( 25, "ESTRUTURA_8", "8.1", 0, EnumXmlDescritorEscrituracao.DESCRITOR_8001),
    /**
     * Ids need not follow declaration order, but they must stay unique, because get(Integer)
     * returns the first constant with a matching id.
     */
    DESCRITOR_8_2( 40, "ESTRUTURA_8", "8.2", 0, EnumXmlDescritorEscrituracao.DESCRITOR_8003),
    
    
    /**
     * These labels end in "_MF", so get(String) reaches them only while the MF flag is set; their
     * numeroDescritor of 0 means getPorNumeroDescritor(0) still returns DESCRITOR_1_0, the first
     * zero in declaration order.
     */
    DESCRITOR_4_0_MF( 26, "ESTRUTURA_4_MF",  "4.0_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_4001),
    DESCRITOR_4_1_MF( 27, "ESTRUTURA_4_MF",  "4.1_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_4002),
    DESCRITOR_4_2_MF( 28, "ESTRUTURA_4_MF",  "4.2_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_4003),
    DESCRITOR_4_3_MF( 29, "ESTRUTURA_4_MF",  "4.3_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_4003),
    DESCRITOR_5_0_MF( 30, "ESTRUTURA_5_MF",  "5.0_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_5001),
    DESCRITOR_5_1_MF( 31, "ESTRUTURA_5_MF",  "5.1_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_5002),
    DESCRITOR_5_2_MF( 32, "ESTRUTURA_5_MF",  "5.2_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_5002),
    DESCRITOR_6_0_MF( 33, "ESTRUTURA_6_MF",  "6.0_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_6001),
    DESCRITOR_6_1_MF( 34, "ESTRUTURA_6_MF",  "6.1_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_6001),
    DESCRITOR_7_0_MF( 35, "ESTRUTURA_7_MF",  "7.0_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_7001),
    DESCRITOR_7_1_MF( 36, "ESTRUTURA_7_MF",  "7.1_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_7001),
    DESCRITOR_7_2_MF( 37, "ESTRUTURA_7_MF",  "7.2_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_7001),
    DESCRITOR_8_0_MF( 38, "ESTRUTURA_8_MF",  "8.0_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_8001),
    DESCRITOR_8_1_MF( 39, "ESTRUTURA_8_MF",  "8.1_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_8001),
    DESCRITOR_8_2_MF( 41, "ESTRUTURA_8_MF",  "8.2_MF", 0, EnumXmlDescritorEscrituracao.DESCRITOR_8003);
    
    
    /**
     * Annotated for the dynamic query library as the integer column id_descritor_arquivo.
     */
    @Campo(nome = "id_descritor_arquivo", tipo = EnumTiposDeCampo.INTEGER)
	private Integer idDescritor; // número de 1 a ...
	
	private String descricao;

	private String versaoDoDadoAgregado;
	
	private Integer numeroDescritor;
	
	private  EnumXmlDescritorEscrituracao enumXmlDescritorEscrituracao;
	
	/**
	 * Filled lazily by getDescritor, not by the constructor; it holds whatever path the MF flag
	 * selected at the first load.
	 */
	private DescritorEscrituracao descritor;
	
	/**
	 * Static, so one value governs every constant and every caller; it starts false.
	 */
	private static boolean isDescritorMF = false;
	
	private EnumXmlDescritorDadoAgregado(Integer idDescritor, String descricao, String versaoDoDadoAgregado, Integer numeroDescritor, EnumXmlDescritorEscrituracao enumXmlDescritorEscrituracao){
		this.idDescritor = idDescritor;
		this.descricao = descricao;
		this.versaoDoDadoAgregado = versaoDoDadoAgregado;
		this.enumXmlDescritorEscrituracao = enumXmlDescritorEscrituracao;
		this.numeroDescritor = numeroDescritor;
	}

	public Integer getIdDescritor() {
		return idDescritor;
	}
	
	public String getDescricao() {
		return descricao;

	}
	
	public String getVersaoDoDadoAgregado() {
		return versaoDoDadoAgregado;
	}

	public Integer getNumeroDescritor() {
		return numeroDescritor;
	}

	public EnumXmlDescritorEscrituracao getEnumXmlDescritorEscrituracao() {
		return enumXmlDescritorEscrituracao;
	}

	/**
	 * Returns the constant with that id, or null.
	 */
	public static EnumXmlDescritorDadoAgregado  get(Integer id_descritor) {
		// Linear scan using Integer.equals, so a null argument matches nothing and yields null.
		for (EnumXmlDescritorDadoAgregado versao : EnumXmlDescritorDadoAgregado.values() ) {
			if (versao.getIdDescritor().equals(id_descritor)) {
				return versao;
			}
		}
		return null;
	}
	

	
	public static EnumXmlDescritorDadoAgregado  get(String versaoDadoAgregado) {
		
		// With the flag set, "4.2" becomes "4.2_MF" and the scan returns DESCRITOR_4_2_MF; with it
		// clear, the same call returns DESCRITOR_4_2.
		if(getIsDescritorMF()==true){
			versaoDadoAgregado = versaoDadoAgregado +"_MF";
		}
	
		for (EnumXmlDescritorDadoAgregado versao : EnumXmlDescritorDadoAgregado.values() ) {
			if (versao.getVersaoDoDadoAgregado().equals(versaoDadoAgregado)) {
				return versao;
			}
		}
		return null;
	}
	
	/*
	 * Monta o caminho do recurso descritor.xml (ou descritor_MF.xml, quando MF)
	 * deste dado agregado.
	 */
    public String getCaminhoDescritorVersao() {    	
    	String caminhoDescritor = "";
    	
    	// Non-MF paths: DESCRITOR_2_1 gives /descritor/dadoagregado/antigos/2.1/descritor.xml, and
    	// DESCRITOR_9005 gives /descritor/dadoagregado/da9005/descritor.xml.
    	if(isDescritorMF == false){
	        if (this.numeroDescritor.equals(0)) {//então é dado agregado antigo
	        	caminhoDescritor = "/descritor/dadoagregado/antigos/"+  this.versaoDoDadoAgregado + "/descritor.xml";   
	        } else {
	            caminhoDescritor = "/descritor/dadoagregado/da"+this.numeroDescritor+"/descritor.xml"; 
	        }	        
	        
    	} else{//MF
	        // The branch depends on the static flag rather than the constant, so the same constant
	        // yields a different path after setIsDescritorMF changes.
	        if (this.numeroDescritor.equals(0)) {//então é dado agregado antigo
	        	// Strips the suffix so the folder uses the plain version: "4.2_MF" becomes "4.2",
	        	// which gives /descritor/dadoagregado/antigos/4.2/MF/descritor_MF.xml.
	        	String auxiliaCaminhoMF=  (this.versaoDoDadoAgregado.contains("_MF")) ? this.versaoDoDadoAgregado.replace("_MF", "") : this.versaoDoDadoAgregado;
	        	if(this.versaoDoDadoAgregado.contains("_MF")){
	        	}
	        	
	        	caminhoDescritor = "/descritor/dadoagregado/antigos/"+  auxiliaCaminhoMF + getComplementoCasoMF()+ "/descritor_MF.xml";   
	        } else {
	        	// ex.: 9999005 -> 9005
	            caminhoDescritor = "/descritor/dadoagregado/da"+this.numeroDescritor.toString().substring(3)+ getComplementoCasoMF() +"/descritor_MF.xml"; 
	        }	        
	        
    	}
        return caminhoDescritor;
    }

    @Override
    public String toString() {
    	return this.getDescricao();
    }
    
    public DescritorEscrituracao getDescritor() {
    	// Only a null cache triggers a load, so the path is computed with the flag value at the
    	// first successful call, and later flag changes do not replace the cached descriptor.
    	if(descritor == null) {
    		descritor = ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritorVersao());
    	}
    	return this.descritor;
    }
    
    public DescritorEscrituracao getDescritor(boolean MF) {
    	if(descritor == null) {
    		descritor = ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritorVersao());
    	}
    	return this.descritor;
    }
    
	/**
	 * Matches by Integer.equals in declaration order: 9999004 returns DESCRITOR_9004_MF, while 0
	 * returns DESCRITOR_1_0 because many old entries share that number.
	 */
	public static EnumXmlDescritorDadoAgregado getPorNumeroDescritor(Integer numDescritor) {
		for (EnumXmlDescritorDadoAgregado versao : EnumXmlDescritorDadoAgregado.values() ) {
			if (versao.getNumeroDescritor().equals(numDescritor)) {
				return versao;
			}
		}
		return null;
	}

	public static boolean getIsDescritorMF() {
		return isDescritorMF;
	}

	/**
	 * Changes path building and get(String) for all constants from that point on.
	 */
	public static void setIsDescritorMF(boolean isDescritorMF) {
		EnumXmlDescritorDadoAgregado.isDescritorMF = isDescritorMF;
	}
	
	/**
	 * Returns the "/MF" segment inserted before the file name, or nothing when the flag is clear.
	 */
	private String getComplementoCasoMF(){
		String complemento = isDescritorMF == true ? "/MF" : "";
		
		return complemento;
		
	}
	
}
