/*
 * Maps each OIE descriptor generation to its ato, its validity period and an XML descriptor loaded
 * from a classpath-style path. Each constant's constructor builds that path from its description
 * suffix and ato, loads the descriptor, and takes the numeric version and id from it. Static
 * lookups then find a constant by that loaded id, by a date falling in an active period, or by the
 * highest id. The descriptor is cached per constant, and the highest-id constant is cached in a
 * static field shared by all callers.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.dominio.vepxml.descritor.ControleObterDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.io.Serializable;
import java.util.Date;

public enum EnumXmlDescritorOIE implements Serializable {
	DESCRITOR_OIE_001(6001, "OIE_001", EnumAtoCotepe.ATO_COTEPE_006, Formatador.stringParaDate("01/06/2012"),Formatador.stringParaDate("31/12/2015"),true),
	DESCRITOR_OIE_002(10001, "OIE_002", EnumAtoCotepe.ATO_COTEPE_010, Formatador.stringParaDate("01/01/2016"), Formatador.stringParaDate("31/12/2016"),true),
	DESCRITOR_OIE_003(11001, "OIE_003", EnumAtoCotepe.ATO_COTEPE_011, Formatador.stringParaDate("01/01/2017"), Formatador.stringParaDate("31/12/2017"),true),
	DESCRITOR_OIE_2018(12001, "OIE_2018", EnumAtoCotepe.ATO_COTEPE_012, Formatador.stringParaDate("01/01/2018"), Formatador.stringParaDate("31/12/2018"),true),
	DESCRITOR_OIE_2019(13001, "OIE_2019", EnumAtoCotepe.ATO_COTEPE_013, Formatador.stringParaDate("01/01/2019"), Formatador.stringParaDate("31/12/2019"),true),
	DESCRITOR_OIE_004(14001, "OIE_004", EnumAtoCotepe.ATO_COTEPE_014, Formatador.stringParaDate("01/01/2020"), Formatador.stringParaDate("31/12/2020"),true),
	DESCRITOR_OIE_005(15001, "OIE_005", EnumAtoCotepe.ATO_COTEPE_015, Formatador.stringParaDate("01/01/2021"), Formatador.stringParaDate("31/12/2021"),true),
	DESCRITOR_OIE_006(16001, "OIE_006", EnumAtoCotepe.ATO_COTEPE_016, Formatador.stringParaDate("01/01/2022"), Formatador.stringParaDate("31/12/2022"),true),
	DESCRITOR_OIE_007(17001, "OIE_007", EnumAtoCotepe.ATO_COTEPE_017, Formatador.stringParaDate("01/01/2023"), Formatador.stringParaDate("31/12/2023"),true),
	DESCRITOR_OIE_008(18001, "OIE_008", EnumAtoCotepe.ATO_COTEPE_018, Formatador.stringParaDate("01/01/2024"), Formatador.stringParaDate("31/12/2024"),true),
	DESCRITOR_OIE_009(19001, "OIE_009", EnumAtoCotepe.ATO_COTEPE_019, Formatador.stringParaDate("01/01/2025"), Formatador.stringParaDate("31/12/2025"),true),
	DESCRITOR_OIE_010(20001, "OIE_010", EnumAtoCotepe.ATO_COTEPE_020, Formatador.stringParaDate("01/01/2026"),true);

	

	/**
	 * Annotated for the dynamic query layer as the INTEGER column id_descritor_validacao; it holds
	 * the id read from the loaded descriptor, not the first constructor argument.
	 */
	@Campo(nome = "id_descritor_validacao", tipo = EnumTiposDeCampo.INTEGER)
	private Integer  idDescritor;
	private EnumAtoCotepe atoCotepeQueGerouODescritor;
	private Date dtIni;
	private Date dtFim;
	private String descricao; 
	private Integer versao;
    /**
     * Never reassigned after the initializer, so every constant reports true from isAtivo.
     */
    private boolean ativo = true;
	/**
	 * Lazily filled by getDescritor and kept for the life of the constant.
	 */
	private DescritorEscrituracao descritorOie;
	/**
	 * Cache for getDescritorOIEVersaoAtual, computed once on first call and shared by all callers.
	 */
	private static EnumXmlDescritorOIE descritorOIEAtual;

	private EnumXmlDescritorOIE(Integer idDescritor, String descricao, EnumAtoCotepe atoCotepeQueGerouODescritor,Date dtIni,Date dtFim,boolean ativo) {
		// descricao and the ato must be set before the two parseInt calls, because getDescritor
		// builds its path from both; a descriptor whose id or version is not a decimal integer
		// makes parseInt throw during enum initialization.
		this.descricao = descricao;
		this.atoCotepeQueGerouODescritor = atoCotepeQueGerouODescritor;
		this.versao = Integer.parseInt(this.getDescritor().getVersao());
		this.idDescritor = Integer.parseInt(this.getDescritor().getId());
		this.dtIni = dtIni;
		this.dtFim = dtFim;
	}
	/**
	 * Open-ended period: dtFim stays null, which get(Date) treats as valid from dtIni onward.
	 */
	private EnumXmlDescritorOIE(Integer idDescritor, String descricao, EnumAtoCotepe atoCotepeQueGerouODescritor,Date dtIni,boolean isAtivo) {
		this(idDescritor, descricao, atoCotepeQueGerouODescritor,dtIni,null,isAtivo);
	}
	
	public Integer getIdDescritor() {
		return this.idDescritor;
	}
	
	public EnumAtoCotepe getAtoCotepeQueGerouODescritor() {
		return this.atoCotepeQueGerouODescritor;
	}

	public Integer getVersao() {
		return this.versao;
	}
	
	public String getCaminhoDescritor(){
		return "/descritor/OIE/descritorOIE-id-"+this.getIdDescritorCompleto() +"-ato-"+this.atoCotepeQueGerouODescritor.getDescricao()+".xml";
	}
	
	/**
	 * Takes the last three characters of descricao, e.g. "OIE_001" gives "001" and "OIE_2018"
	 * gives "018"; descricao must have at least three characters.
	 */
	public String getIdDescritorCompleto(){
		final int posicaoInicial=this.descricao.length()-3;
		return this.descricao.substring(posicaoInicial);
	}

	/**
	 * Linear scan in declaration order comparing with equals, so a null id or an id no descriptor
	 * carries returns null.
	 */
	public static EnumXmlDescritorOIE get(Integer id_descritor){
		
		for(EnumXmlDescritorOIE versao:EnumXmlDescritorOIE.values()){
			if(versao.getIdDescritor().equals(id_descritor)){
				return versao;
			}
		}
		return null;
	}

	/**
	 * Returns the first active constant, in declaration order, whose period contains data, with
	 * both ends inclusive; a constant without dtFim matches any date on or after dtIni. A date
	 * before every dtIni returns null, and a null data throws NullPointerException at compareTo.
	 */
	public static EnumXmlDescritorOIE get(Date data) {
		for(EnumXmlDescritorOIE versao : EnumXmlDescritorOIE.values()){
			if(versao.isAtivo()){
				// Writes one trace line to standard output for each active constant visited, which
				// also triggers the cached highest-id lookup.
				System.out.println("---"+versao.getIdDescritorCompleto()+" - "+versao.getIdDescritor()+" - "+versao.getDtIni()+" - "+versao.getVersao()+" - "+EnumXmlDescritorOIE.getDescritorOIEVersaoAtual());
				final Date dtIni=versao.getDtIni();
				final Date dtFim=versao.getDtFim();
				if(dtFim != null){
					if(data.compareTo(dtFim)<=0 && data.compareTo(dtIni)>=0){
						return versao;
					}
				}else if(data.compareTo(dtIni)>=0){
					return versao;
				}
			}
		}
		return null;
	}

	/**
	 * Picks the constant with the largest descriptor id, using strict greater-than so ties keep
	 * the earlier constant; because the running maximum starts at 0, ids of zero or below are
	 * never picked and the result stays null.
	 */
	public static EnumXmlDescritorOIE getDescritorOIEVersaoAtual() {
		int maiorIdDescritor=0;
		if (descritorOIEAtual==null){
		for(EnumXmlDescritorOIE enumDescritor : EnumXmlDescritorOIE.values()){
		    	if(enumDescritor.getIdDescritor()>maiorIdDescritor){
		    		maiorIdDescritor=enumDescritor.getIdDescritor();
		    		descritorOIEAtual=enumDescritor;
		    	}       
    		}
		}
		return descritorOIEAtual;
	}

	/**
	 * Loads through the shared ControleObterDescritor singleton on first use; if the loader yields
	 * null, the next call tries again.
	 */
	public DescritorEscrituracao getDescritor() {
		if(descritorOie == null){
			descritorOie = ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritor());
		}
		return descritorOie;
	}
	
	
	/**
	 * Goes through getCaminhoDescritorVersao and keeps no cache of its own, unlike getDescritor.
	 */
	public DescritorEscrituracao getDescritorPelaVersao(int versaoDescritor){
		return ControleObterDescritor.getSingleton().getDescritor(this.getCaminhoDescritorVersao(versaoDescritor));
		}
	
	 /**
	  * Chooses the file by the string form of the ato, e.g. "012" gives the id-018 file; the file
	  * does not depend on the versao argument, and an ato not listed gives an empty path.
	  */
	 public String getCaminhoDescritorVersao(int versao) {  
	    	String atoCotepeQueGerouODescritor=this.getAtoCotepeQueGerouODescritor().toString();
	    	if (atoCotepeQueGerouODescritor.equals("006")){
	    		return "/descritor/OIE/descritorOIE-id-001-ato-006.xml"; 
	    	}else if (atoCotepeQueGerouODescritor.equals("010")){
	    		return "/descritor/OIE/descritorOIE-id-002-ato-010.xml";
	    	}else if (atoCotepeQueGerouODescritor.equals("011")){
	    		return "/descritor/OIE/descritorOIE-id-003-ato-011.xml";
	    	}else if (atoCotepeQueGerouODescritor.equals("012")){
	    		return "/descritor/OIE/descritorOIE-id-018-ato-012.xml";
	    	}else if (atoCotepeQueGerouODescritor.equals("013")){
	    		return "/descritor/OIE/descritorOIE-id-019-ato-013.xml";
	    	}else if (atoCotepeQueGerouODescritor.equals("014")){
	    		return "/descritor/OIE/descritorOIE-id-004-ato-014.xml";
	    	}else if (atoCotepeQueGerouODescritor.equals("015")){
	    		return "/descritor/OIE/descritorOIE-id-005-ato-015.xml";
	    	}else if (atoCotepeQueGerouODescritor.equals("016")){
	    		return "/descritor/OIE/descritorOIE-id-006-ato-016.xml";
	    	}else if (atoCotepeQueGerouODescritor.equals("017")){
	    		return "/descritor/OIE/descritorOIE-id-007-ato-017.xml";
	    	}else if (atoCotepeQueGerouODescritor.equals("018")){
	    		return "/descritor/OIE/descritorOIE-id-008-ato-018.xml";
	    	}else if (atoCotepeQueGerouODescritor.equals("019")){
	    		return "/descritor/OIE/descritorOIE-id-009-ato-019.xml";
	    	}else if (atoCotepeQueGerouODescritor.equals("020")){
	    		return "/descritor/OIE/descritorOIE-id-010-ato-020.xml";
	    	}
	        return "";      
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
}
