/*
 * Lists the ECD descriptor structures, each with an identifier, a description used as its display
 * text, and a start date. The static helpers build a resource path from any numeric id. They load
 * that descriptor through ControleObterDescritor, which reads the serialized .obj file in place of
 * the .xml named by the path.
 */
package br.gov.tordetra.sped.irpjpva.infra.descritor;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.io.InputStream;
import java.util.Date;

public enum EnumXmlDescritorEcd {
       
	/**
	 * Both constants share the same start date and take the constructor without an end date, so
	 * dtFim is null.
	 */
	DESCRITOR_1 (1, "ESTRUTURA_1", UtilString.stringParaDate("01/01/0001")),
	DESCRITOR_2 (2, "ESTRUTURA_2", UtilString.stringParaDate("01/01/0001"));
	
	
	/**
	 * Marks idDescritor as the INTEGER field id_descritor_arquivo for the embedded database's
	 * dynamic query layer.
	 */
	@Campo(nome = "id_descritor_arquivo", tipo = EnumTiposDeCampo.INTEGER)
	private Integer idDescritor;
	private Date dtIni;
	private Date dtFim;
	private String descricao;
	EnumXmlDescritorEcd(Integer idDescritor, String descricao, Date dtIni, Date dtFim) {
		this.idDescritor = idDescritor;
		for (int versao = 1; versao < 1000; versao++) {
			InputStream descritor = this.getClass().getResourceAsStream("/descritor/escrituracao/estrutura" + idDescritor + "/v" + versao + "/descritor.xml");
			if (descritor == null) {
				break;
			}
		}
		// Each constant logs its id once, when the enum class is first initialised.
		LoggerSistema.getLogger().info("Estrutura: " + idDescritor);
		this.dtIni = dtIni;
		this.dtFim = dtFim;
		this.descricao = descricao;
	}
	
	EnumXmlDescritorEcd(Integer idDescritor, String descricao, Date dtIni) {
		this(idDescritor, descricao, dtIni, null);
	}
	
	public Integer getIdDescritor() {
		return idDescritor;
	}
	
	public Date getDtIni() {
		return dtIni;
	}
	
	public Date getDtFim() {
		return dtFim;
	}
	
	public String getDescricao() {
		return descricao;
	}
	

	/**
	 * Any int is accepted, not only the ids of the constants. For example, id 2 gives
	 * "/descritor/ecd/descritor2.xml", which ControleObterDescritor loads as descritor2.obj.
	 */
	public static DescritorEscrituracao getDescritor(int id) {
		return ControleObterDescritor.getSingleton().getDescritor(getCaminhoDescritor(id));
	}

	public static String getCaminhoDescritor(int id) {
		return "/descritor/ecd/descritor" + id + ".xml";
	}

	@Override
	public String toString() {
		return getDescricao();
	}

}
