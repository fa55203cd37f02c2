package br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.transmissao.CampoRecibo;
import br.gov.tordetra.comum.dominio.entidade.transmissao.Linha;
import br.gov.tordetra.comum.dominio.entidade.transmissao.Registro;

/**
 * Registro "VC" do recibo: complemento da notificação de multa (memória de cálculo e textos), ou, na retificação, a lista (JSON) das ECF retificadas logo após o tipo.
 * Leiaute (campos de tamanho fixo, um após o outro): tipo "VC" (2), DiasAtraso (5), VersaoNotificacao (10), NomeEmpresarial (150), Cargo (60), FundamentacaoLegal (500), Calculo (1000).
 */
public class RegistroVC implements Registro {

	private final Linha _dados;

	/**
	 * Offsets add up after the 2-byte type: DiasAtraso is bytes 2–6 and VersaoNotificacao 7–16.
	 * All fields together take 1727 bytes.
	 */
	private static final CampoRecibo _campoTipo = new CampoRecibo(2);
	private static final CampoRecibo _campoDiasAtraso = new CampoRecibo(5, _campoTipo);
	private static final CampoRecibo _campoVersaoNotificacao = new CampoRecibo(10, _campoDiasAtraso);
	private static final CampoRecibo _campoNomeEmpresarial = new CampoRecibo(150, _campoVersaoNotificacao);
	private static final CampoRecibo _campoCargo = new CampoRecibo(60, _campoNomeEmpresarial);
	private static final CampoRecibo _campoFundamentacaoLegal = new CampoRecibo(500, _campoCargo);
	private static final CampoRecibo _campoCalculo = new CampoRecibo(1000, _campoFundamentacaoLegal);

	public RegistroVC(Linha dados) {
		this._dados = dados;
	}

	public String getCampoDiasAtraso() {
		return _campoDiasAtraso.getValor(this);
	}

	public String getCampoVersaoNotificacao() {
		return _campoVersaoNotificacao.getValor(this);
	}

	public String getCampoNomeEmpresarial() {
		return _campoNomeEmpresarial.getValor(this);
	}

	public String getCampoCargo() {
		return _campoCargo.getValor(this);
	}

	public String getCampoFundamentacaoLegal() {
		return _campoFundamentacaoLegal.getValor(this);
	}

	public String getCampoCalculo() {
		return _campoCalculo.getValor(this);
	}

	@Override
	public byte[] getConteudoSemCRC() {
		return _dados.obterRegistro();
	}

	public byte[] getConteudoCompleto() {
		return _dados.toArray();
	}

	public boolean eTipoValido() {
		byte[] conteudo = getConteudoSemCRC();
		return conteudo.length >= 2 && conteudo[0] == 'V' && conteudo[1] == 'C';
	}

	/** O CRC confere com o conteúdo dos registros anteriores dados (na ordem dada) seguido deste. */
	public boolean eCRCValido(String... linhasAnterioresSemCRC) {
		// The lines are joined with no separator in argument order, so swapping them changes the
		// text the CRC is checked against.
		return _dados.validarRegistro(String.join("", linhasAnterioresSemCRC));
	}

	@Override
	public boolean equals(Object outro) {
		// Only the underlying line decides equality, and hashCode agrees with it.
		return this == outro || (outro != null && getClass() == outro.getClass() && _dados.equals(((RegistroVC) outro)._dados));
	}

	@Override
	public int hashCode() {
		return _dados.hashCode();
	}
}
