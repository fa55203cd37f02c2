/*
 * Checks that a record carries as many fields as its register definition in the descriptor
 * declares, and reports one inconsistency on a mismatch. Registers I550 and I555 use a separate
 * message id. The inconsistency shows the informed count as the field value and the declared count
 * as the expected value.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraNumCampos extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The metadata is fetched again from this validator's descriptor by register id, so the
		// declared count comes from the descriptor and not from the record's own metadata object.
		MetadadosRegistro metadadosRegistro = this.descritor.getMetadadosRegistro(registro.getMetadadosRegistro().getId());
		int qtdCamposPrevistos = metadadosRegistro.getCampos().size();
		int qtdCamposInformados = registro.getCampos().size();
		String idMsg = MensagensValidador.MSG_ERRO_QUANTIDADE_CAMPOS_INVALIDA.name();
		if(metadadosRegistro.getId().equals("I550") || metadadosRegistro.getId().equals("I555")) {
			idMsg = MensagensValidador.MSG_NUM_CAMPOS_RELATORIO.name();
		}
		if (qtdCamposPrevistos != qtdCamposInformados) {
			inconsistencias.add(getInconsistencia(registro, qtdCamposPrevistos, qtdCamposInformados, idMsg));
		}
		return inconsistencias;
	}

	
	/**
	 * Example: a definition with 10 fields and a record with 9 gives value "9" and expected "10".
	 * The field identifier is the literal "Número de Campos".
	 */
	private Inconsistencia getInconsistencia(Registro registro, int qtdCamposPrevistos, int qtdCamposInformados, String idMsg) {
		Inconsistencia erroQuantidadeCampoInvalida = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
		erroQuantidadeCampoInvalida.setIdentificadorCampo("N\u00famero de Campos");
		erroQuantidadeCampoInvalida.setValorCampo(qtdCamposInformados + "");
		erroQuantidadeCampoInvalida.setValorEsperado(qtdCamposPrevistos + "");
		return erroQuantidadeCampoInvalida;
	}


	public String[] getOutrosCamposMsg() {
		return null;
	}

}
