/*
 * Lists the escrituração descriptor structures, each with an id, a validity start, an optional end
 * and an active flag. While each constant is built, its constructor probes the resources v1, v2, …
 * in its structure folder and keeps the highest consecutive version found as versaoVigente.
 * get(Date) picks the last-declared active constant whose range covers a date, and
 * getDescritorAtivoLeiaute picks the first active constant whose id starts with a given prefix.
 * Descriptors are loaded through ControleObterDescritor from paths built by
 * getCaminhoDescritorVersao, and the vigente one is cached per constant.
 */
package br.gov.tordetra.sped.contabilpva.infra.descritor;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * ENUM que possui informações sobre os descritores do validador de ECD.
 */
public enum EnumXmlDescritorEscrituracao {
	
    /**
     * The dates are parsed when the enum class initializes; the final boolean is the active flag,
     * and in each id family only the last row is active, so get(Date) and getDescritorAtivoLeiaute
     * consider only those.
     */
    DESCRITOR_1001(1001, "ESTRUTURA_1001", Formatador.stringParaDate("01/01/2008"), Formatador.stringParaDate("31/12/2013"),false),
    DESCRITOR_1002(1002, "ESTRUTURA_1002", Formatador.stringParaDate("01/01/2008"), Formatador.stringParaDate("31/12/2013"),false),
    DESCRITOR_1003(1003, "ESTRUTURA_1003", Formatador.stringParaDate("01/01/2008"), Formatador.stringParaDate("31/12/2013"),true),

    DESCRITOR_2001(2001, "ESTRUTURA_2001", Formatador.stringParaDate("01/01/2013"), Formatador.stringParaDate("31/12/2014"),false),
    DESCRITOR_2002(2002, "ESTRUTURA_2002", Formatador.stringParaDate("01/01/2013"), Formatador.stringParaDate("31/12/2014"),false),
    DESCRITOR_2003(2003, "ESTRUTURA_2003", Formatador.stringParaDate("01/01/2013"), Formatador.stringParaDate("31/12/2014"),true),
    
    DESCRITOR_3001(3001, "ESTRUTURA_3001", Formatador.stringParaDate("01/01/2014"), Formatador.stringParaDate("31/12/2015"),false),
    DESCRITOR_3002(3002, "ESTRUTURA_3002", Formatador.stringParaDate("01/01/2014"), Formatador.stringParaDate("31/12/2015"),false),
    DESCRITOR_3003(3003, "ESTRUTURA_3003", Formatador.stringParaDate("01/01/2014"), Formatador.stringParaDate("31/12/2015"),true),
    
    DESCRITOR_4001(4001, "ESTRUTURA_4001", Formatador.stringParaDate("01/01/2015"), Formatador.stringParaDate("31/12/2016"),false),
    DESCRITOR_4002(4002, "ESTRUTURA_4002", Formatador.stringParaDate("01/01/2015"), Formatador.stringParaDate("31/12/2016"),false),
    DESCRITOR_4003(4003, "ESTRUTURA_4003", Formatador.stringParaDate("01/01/2015"), Formatador.stringParaDate("31/12/2016"),false),
    DESCRITOR_4004(4004, "ESTRUTURA_4004", Formatador.stringParaDate("01/01/2015"), Formatador.stringParaDate("31/12/2016"),true),
    
    /**
     * The four-argument constructor leaves dtFim null, which get(Date) treats as a range with no
     * end.
     */
    DESCRITOR_5001(5001, "ESTRUTURA_5001", Formatador.stringParaDate("01/01/2016"), false),
    DESCRITOR_5002(5002, "ESTRUTURA_5002", Formatador.stringParaDate("01/01/2016"), Formatador.stringParaDate("31/12/2017"),false),
    DESCRITOR_5003(5003, "ESTRUTURA_5003", Formatador.stringParaDate("01/01/2016"), Formatador.stringParaDate("31/12/2017"),true),
    
    DESCRITOR_6001(6001, "ESTRUTURA_6001", Formatador.stringParaDate("01/01/2017"), Formatador.stringParaDate("31/12/2018"),false),
    DESCRITOR_6002(6002, "ESTRUTURA_6002", Formatador.stringParaDate("01/01/2017"), Formatador.stringParaDate("31/12/2018"),true),
        
    DESCRITOR_7001(7001, "ESTRUTURA_7001", Formatador.stringParaDate("01/01/2018"), Formatador.stringParaDate("31/12/2019"), false),
    DESCRITOR_7002(7002, "ESTRUTURA_7002", Formatador.stringParaDate("01/01/2018"), Formatador.stringParaDate("31/12/2019"),true),

    DESCRITOR_8001(8001, "ESTRUTURA_8001", Formatador.stringParaDate("01/01/2019"), Formatador.stringParaDate("31/12/2020"),false),
    DESCRITOR_8002(8002, "ESTRUTURA_8002", Formatador.stringParaDate("01/01/2019"), Formatador.stringParaDate("31/12/2020"),false),
    DESCRITOR_8003(8003, "ESTRUTURA_8003", Formatador.stringParaDate("01/01/2019"), Formatador.stringParaDate("31/12/2020"),true),

    
    /**
     * All five are open-ended, but only DESCRITOR_9005 is active.
     */
    DESCRITOR_9001(9001, "ESTRUTURA_9001", Formatador.stringParaDate("01/01/2020"), false),
    DESCRITOR_9002(9002, "ESTRUTURA_9002", Formatador.stringParaDate("01/01/2020"), false),
    DESCRITOR_9003(9003, "ESTRUTURA_9003", Formatador.stringParaDate("01/01/2020"), false),
    DESCRITOR_9004(9004, "ESTRUTURA_9004", Formatador.stringParaDate("01/01/2020"), false),
    DESCRITOR_9005(9005, "ESTRUTURA_9005", Formatador.stringParaDate("01/01/2020"), true);
    
 	
		/**
		 * Annotated for the dynamic query library as the integer column id_descritor_arquivo.
		 */
		@Campo(nome = "id_descritor_arquivo", tipo = EnumTiposDeCampo.INTEGER)
	 private Integer idDescritor;
		
	 private Date dtIni; 
	 
	 private Date dtFim; 
	 
	 private String descricao;
	 
	 /**
	  * Stays 0 when no v1 resource exists, in which case getCaminhoDescritorVigente builds a v0
	  * path.
	  */
	 private int versaoVigente;
	 
	 private DescritorEscrituracao descritorVigente;
	 
	 /**
	  * The initializer value is always overwritten by the constructor argument.
	  */
	 private boolean ativo = true; 
	 
	 /*
	  * A versão vigente é a maior versão vN, contada a partir de v1, cujo descritor.xml existe nos recursos.
	  */
	 private EnumXmlDescritorEscrituracao(Integer idDescritor, String descricao, Date dtIni, Date dtFim, boolean ativo) {
		 this.idDescritor = idDescritor; 	 	
		 // Stops at the first missing version, so with v1 and v3 present but no v2 the result is
		 // 1; at most v999 is probed.
		 for (int i=1;i<1000;i++) {
			 InputStream descritor = getClass().getResourceAsStream("/descritor/escrituracao/estrutura"+idDescritor+"/v"+i+"/descritor.xml");
			 if(descritor==null) {
				 break;
			 }
			 // The stream is opened only to test that the resource exists; it is closed at once
			 // and close errors are ignored.
			 try {descritor.close();}catch(IOException e){}
			 versaoVigente = i;
		 }
		 // Logs once per constant, during enum class initialization.
		 LoggerSistema.getLogger().info("Estrutura: "+idDescritor+" Versão Vigente: "+versaoVigente);
		 this.dtIni = dtIni;
		 this.dtFim = dtFim;
		 this.ativo = ativo;
		 this.descricao = descricao;
	 }
	 
	 /**
	  * Delegates with a null end, leaving the range open.
	  */
	 private EnumXmlDescritorEscrituracao(Integer idDescritor, String descricao, Date dtIni, boolean ativo) { 
		 this(idDescritor, descricao, dtIni, null, ativo);
	 }
			 
	
	 public Integer getIdDescritor() {
		 return idDescritor;
	 }
	 
	 public int getVersaoVigente(){
		 return versaoVigente;
	 }

	public Date getDtIni() {
		return dtIni;
	}

	public Date getDtFim() {
		return dtFim;
	}
	
	public boolean isAtivo() {
		return ativo;
	}

	public String getDescricao() {
		return descricao;
	}
	
    /**
     * First constant whose id equals the argument, or null when none does.
     */
    public static EnumXmlDescritorEscrituracao  get(Integer id_descritor) {
    	for (EnumXmlDescritorEscrituracao versao : EnumXmlDescritorEscrituracao.values() ) {
    		if (versao.getIdDescritor().equals(id_descritor)) {
    			return versao;
    		}
    	}
    	return null;
    }

	public static EnumXmlDescritorEscrituracao  get(Date data) {
		// values() returns a fresh array, so reversing this list view reorders only that copy;
		// later-declared constants are tested first, so where active ranges overlap,
		// DESCRITOR_9005 is tested before DESCRITOR_8003.
		List<EnumXmlDescritorEscrituracao> listaDescritor = Arrays.asList(EnumXmlDescritorEscrituracao.values());
		
		Collections.reverse(listaDescritor);
		
		for (EnumXmlDescritorEscrituracao versao : listaDescritor ) {
			if(versao.isAtivo()){
				Date dtIni 	= versao.getDtIni();
				Date dtFim 	= versao.getDtFim();
				// With an end date, the date must pass data1MenorIgualData2 against dtFim and
				// data1MaiorIgualData2 against dtIni, with all three dates first converted by
				// converteDataBanco2SpedContabil.
				if (dtFim != null) {	    			
		    		if (UtilDataInfra.data1MenorIgualData2(UtilDataInfra.converteDataBanco2SpedContabil(data), UtilDataInfra.converteDataBanco2SpedContabil(dtFim))
		    				&& UtilDataInfra.data1MaiorIgualData2(UtilDataInfra.converteDataBanco2SpedContabil(data), UtilDataInfra.converteDataBanco2SpedContabil(dtIni))) {
		    			return versao;
		    		} 
	    		}else{
	    			//versao vigente ainda ativa
	    			if (UtilDataInfra.data1MaiorIgualData2(UtilDataInfra.converteDataBanco2SpedContabil(data), UtilDataInfra.converteDataBanco2SpedContabil(dtIni))) {
		    			return versao;
		    		}else{	    			
		    			continue;
		    		}
	    		}
			}
    	}
    	// Reached when no active constant covers the date, for example a date before every active
    	// start.
    	return null;
    }
    
    /**
     * Compares the prefix with the decimal text of each id in declaration order: "4" and "40" both
     * return DESCRITOR_4004, the only active id starting with those digits, and "9" returns
     * DESCRITOR_9005.
     */
    public static EnumXmlDescritorEscrituracao  getDescritorAtivoLeiaute(String leiaute) {
		List<EnumXmlDescritorEscrituracao> listaDescritor = Arrays.asList(EnumXmlDescritorEscrituracao.values());

	    for (EnumXmlDescritorEscrituracao desc : listaDescritor) {
	        if(desc.isAtivo() && String.valueOf(desc.getIdDescritor()).startsWith(leiaute)){
	        return desc;
			}
	    }
	
	    return null;
	}
   
	
    public DescritorEscrituracao getDescritorVigente(){
    	// Loaded on the first call from the versaoVigente path; a null result leaves the cache
    	// empty, so the next call tries again.
    	if(descritorVigente == null) {
    		descritorVigente = ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritorVigente());
    	}
    	return this.descritorVigente;
   }
    
    /**
     * Not cached, so every call goes through ControleObterDescritor again.
     */
    public DescritorEscrituracao getDescritorPelaVersao(int versaoDescritor){
    	return ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritorVersao(versaoDescritor));
   }
    
    public String getCaminhoDescritorVigente() {
        return getCaminhoDescritorVersao(this.versaoVigente);
    }
    /**
     * DESCRITOR_4004 with version 2 gives /descritor/escrituracao/estrutura4004/v2/descritor.xml,
     * the same pattern the constructor probes.
     */
    public String getCaminhoDescritorVersao(int versao) {
        return "/descritor/escrituracao/estrutura"+this.idDescritor+"/v"+versao+"/descritor.xml";
    }
    
    
    @Override
    public String toString() {
    	return this.getDescricao();
    }
    
}
