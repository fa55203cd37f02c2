package br.gov.tordetra.comum.dominio.transferobject.transmissao.v1;

import br.gov.tordetra.comum.dominio.constantes.EnumSituacaoTransmissao;
import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;

import java.util.ArrayList;
import java.util.List;

/** Resultado da transmissão de uma escrituração, com os erros e avisos do servidor. */
public class ResultadoTransmissao extends ResultadoProcessamento {

	private List<ErroValidacaoServer> erros = new ArrayList<ErroValidacaoServer>();
	private EnumSituacaoTransmissao situacao;

	public ResultadoTransmissao() {
	}

	public List<ErroValidacaoServer> getErros() {
		return erros;
	}

	/**
	 * Setting null makes isSomenteAvisos throw NullPointerException.
	 */
	public void setErros(List<ErroValidacaoServer> erros) {
		this.erros = erros;
	}

	public EnumSituacaoTransmissao getSituacao() {
		return situacao;
	}

	public void setSituacao(EnumSituacaoTransmissao situacao) {
		this.situacao = situacao;
	}

	/** Nenhum dos erros é do tipo ERRO. */
	public boolean isSomenteAvisos() {
		// An empty list counts as only warnings and returns true. An entry with a null tipo is not
		// an ERRO either.
		for (ErroValidacaoServer e : erros) {
			if (e.getTipo() == EnumTipoErro.ERRO) {
				return false;
			}
		}
		return true;
	}
}
