/*
 * Reads a fixed-width NC line of a transmission receipt: the Linha passed in holds the bytes, and
 * a chain of static field descriptors says where each field lies. Each getter hands this record to
 * its descriptor and returns the field as text, without parsing numbers or dates. eTipoValido
 * checks the two-letter type, and eCRCValido checks the line's CRC against the preceding RC line.
 */
package br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.transmissao.CampoRecibo;
import br.gov.tordetra.comum.dominio.entidade.transmissao.Linha;
import br.gov.tordetra.comum.dominio.entidade.transmissao.Registro;

/**
 * Registro "NC" do recibo: notificação de multa por atraso na entrega (MAED).
 * Leiaute (campos de tamanho fixo, um após o outro): tipo "NC" (2), NroNotificacao (17), UnidadeLocal (60), Municipio (60), Ano (4), DataFinalEntrega (8), MesesAtraso (3), CodigoMulta (4), ValorMulta (15), ValorUnitario (15), ValorDARF (15), DataApuracao (8), DataVencimentoDARF (8), Delegado (60), MatriculaSiape (8), DRFLocal (60).
 */
public class RegistroNC implements Registro {

	private final Linha _dados;

	/**
	 * Each descriptor is built with its width and the field before it, following the layout in the
	 * class comment, so the widths add up. By that layout, Ano starts after 2 + 17 + 60 + 60 = 139
	 * characters, and the whole record spans 347. Resizing or inserting a field moves every field
	 * after it, so these declarations must keep the layout's order.
	 */
	private static final CampoRecibo _campoTipo = new CampoRecibo(2);
	private static final CampoRecibo _campoNroNotificacao = new CampoRecibo(17, _campoTipo);
	private static final CampoRecibo _campoUnidadeLocal = new CampoRecibo(60, _campoNroNotificacao);
	private static final CampoRecibo _campoMunicipio = new CampoRecibo(60, _campoUnidadeLocal);
	private static final CampoRecibo _campoAno = new CampoRecibo(4, _campoMunicipio);
	private static final CampoRecibo _campoDataFinalEntrega = new CampoRecibo(8, _campoAno);
	private static final CampoRecibo _campoMesesAtraso = new CampoRecibo(3, _campoDataFinalEntrega);
	private static final CampoRecibo _campoCodigoMulta = new CampoRecibo(4, _campoMesesAtraso);
	private static final CampoRecibo _campoValorMulta = new CampoRecibo(15, _campoCodigoMulta);
	private static final CampoRecibo _campoValorUnitario = new CampoRecibo(15, _campoValorMulta);
	private static final CampoRecibo _campoValorDARF = new CampoRecibo(15, _campoValorUnitario);
	private static final CampoRecibo _campoDataApuracao = new CampoRecibo(8, _campoValorDARF);
	private static final CampoRecibo _campoDataVencimentoDARF = new CampoRecibo(8, _campoDataApuracao);
	private static final CampoRecibo _campoDelegado = new CampoRecibo(60, _campoDataVencimentoDARF);
	private static final CampoRecibo _campoMatriculaSiape = new CampoRecibo(8, _campoDelegado);
	private static final CampoRecibo _campoDRFLocal = new CampoRecibo(60, _campoMatriculaSiape);

	public RegistroNC(Linha dados) {
		this._dados = dados;
	}

	public String getCampoNroNotificacao() {
		return _campoNroNotificacao.getValor(this);
	}

	public String getCampoUnidadeLocal() {
		return _campoUnidadeLocal.getValor(this);
	}

	public String getCampoMunicipio() {
		return _campoMunicipio.getValor(this);
	}

	public String getCampoAno() {
		return _campoAno.getValor(this);
	}

	public String getCampoDataFinalEntrega() {
		return _campoDataFinalEntrega.getValor(this);
	}

	public String getCampoMesesAtraso() {
		return _campoMesesAtraso.getValor(this);
	}

	public String getCampoCodigoMulta() {
		return _campoCodigoMulta.getValor(this);
	}

	public String getCampoValorMulta() {
		return _campoValorMulta.getValor(this);
	}

	public String getCampoValorUnitario() {
		return _campoValorUnitario.getValor(this);
	}

	public String getCampoValorDARF() {
		return _campoValorDARF.getValor(this);
	}

	public String getCampoDataApuracao() {
		return _campoDataApuracao.getValor(this);
	}

	public String getCampoDataVencimentoDARF() {
		return _campoDataVencimentoDARF.getValor(this);
	}

	public String getCampoDelegado() {
		return _campoDelegado.getValor(this);
	}

	public String getCampoMatriculaSiape() {
		return _campoMatriculaSiape.getValor(this);
	}

	public String getCampoDRFLocal() {
		return _campoDRFLocal.getValor(this);
	}

	@Override
	public byte[] getConteudoSemCRC() {
		// Gives the record content without the CRC, as produced by Linha.obterRegistro;
		// getConteudoCompleto returns the whole line through toArray.
		return _dados.obterRegistro();
	}

	public byte[] getConteudoCompleto() {
		return _dados.toArray();
	}

	public boolean eTipoValido() {
		byte[] conteudo = getConteudoSemCRC();
		// Content shorter than two bytes fails instead of throwing, and the comparison is
		// case-sensitive.
		return conteudo.length >= 2 && conteudo[0] == 'N' && conteudo[1] == 'C';
	}

	/** O CRC confere com o conteúdo do registro RC seguido deste. */
	public boolean eCRCValido(String linhaRcSemCRC) {
		// The check is delegated to Linha, which receives the RC line text as the content that
		// precedes this record.
		return _dados.validarRegistro(linhaRcSemCRC);
	}

	@Override
	public boolean equals(Object outro) {
		// Equality and hash depend only on the wrapped Linha, and getClass rather than instanceof
		// keeps an NC record from equalling a subclass instance.
		return this == outro || (outro != null && getClass() == outro.getClass() && _dados.equals(((RegistroNC) outro)._dados));
	}

	@Override
	public int hashCode() {
		return _dados.hashCode();
	}
}
