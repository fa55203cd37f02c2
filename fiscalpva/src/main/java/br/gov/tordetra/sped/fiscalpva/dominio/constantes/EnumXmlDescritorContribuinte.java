/*
 * Lists the contributor descriptor XML files, each tied to the ato COTEPE that introduced it. The
 * constructor loads each descriptor through getDescritor, using a path built from the last three
 * characters of the text code, and copies the version and id read from that XML into fields. get
 * looks constants up by that XML id, and getDescritorContribuinteVersaoAtual picks and caches the
 * constant with the highest id.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.constantes;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.sped.fiscalpva.dominio.vepxml.descritor.ControleObterDescritor;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.io.Serializable;

public enum EnumXmlDescritorContribuinte implements Serializable {
	
 
	DESCRITOR_CONTRIBUINTE_001("CONTRIBUINTE_001", EnumAtoCotepe.ATO_COTEPE_002),
    DESCRITOR_CONTRIBUINTE_002("CONTRIBUINTE_002", EnumAtoCotepe.ATO_COTEPE_004),
    DESCRITOR_CONTRIBUINTE_003("CONTRIBUINTE_003", EnumAtoCotepe.ATO_COTEPE_014),
    DESCRITOR_CONTRIBUINTE_004("CONTRIBUINTE_004", EnumAtoCotepe.ATO_COTEPE_017);
	
	@Campo(nome="id_descritor_contribuinte", tipo=EnumTiposDeCampo.INTEGER)
	private Integer idDescritor;
	private String descricao;
	private Integer versao;
	private EnumAtoCotepe atoCotepeQueGerouODescritor;
	private DescritorEscrituracao descritorContribuinte;
	private static EnumXmlDescritorContribuinte descritorContribuinteAtual;

	/**
	 * Runs while the enum class initializes, so every descriptor file must load at that point; a
	 * null descriptor or a non-numeric id or version throws, and the enum cannot be used.
	 */
	private EnumXmlDescritorContribuinte(String descricao, EnumAtoCotepe atoCotepeQueGerouODescritor) {
		this.descricao = descricao;
		this.atoCotepeQueGerouODescritor = atoCotepeQueGerouODescritor;
		this.versao = Integer.parseInt(getDescritor().getVersao());
		this.idDescritor = Integer.parseInt(getDescritor().getId());
	}
	
	public Integer getIdDescritor() {
		return idDescritor;
	}

	public EnumAtoCotepe getAtoCotepeQueGerouODescritor() {
		return atoCotepeQueGerouODescritor;
	}
	public Integer getVersao() {
		return versao;
	}

	public String getCaminhoDescritor() {
		return "/descritor/contribuinte/descritorcontribuinte-id-"+getIdDescritorCompleto()+".xml";
	}
    
    /**
     * O XML do descritor possui o id com o tamanho de 3 dígitos
     * @return O id do descritor com 3 dígitos 
     */
    public String getIdDescritorCompleto() {
    	// Takes the last three characters: "CONTRIBUINTE_003" gives "003", which makes the path
    	// /descritor/contribuinte/descritorcontribuinte-id-003.xml.
    	int posicaoInicial = descricao.length() - 3;
    	return descricao.substring(posicaoInicial);
    }
	
	public static EnumXmlDescritorContribuinte get(Integer id_descritor){
		for ( EnumXmlDescritorContribuinte versao :EnumXmlDescritorContribuinte.values() ) {
			if (versao.getIdDescritor().equals(id_descritor)) {
				return versao;
			}
		}
		return null;
	}
	
	/**
	 * The strict > keeps the first constant when ids are equal and never picks an id of zero or
	 * below. The result is cached in the static field; if no id is positive, the field stays null
	 * and the scan repeats on the next call.
	 */
	public static EnumXmlDescritorContribuinte getDescritorContribuinteVersaoAtual() {
		int maiorIdDescritor = 0;
		if (descritorContribuinteAtual == null) {
			for ( EnumXmlDescritorContribuinte enumDescritor : EnumXmlDescritorContribuinte.values() ) {
				if (enumDescritor.getIdDescritor() > maiorIdDescritor) {
					maiorIdDescritor = enumDescritor.getIdDescritor();
					descritorContribuinteAtual = enumDescritor;
				}
			}
		}
		return descritorContribuinteAtual;
	}
	
    /**
     * Loads the descriptor once per constant and reuses it on later calls.
     */
    public DescritorEscrituracao getDescritor() {
    	if(descritorContribuinte == null) {
    		descritorContribuinte = ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritor());	
    	}
    	return descritorContribuinte;
    }

}
