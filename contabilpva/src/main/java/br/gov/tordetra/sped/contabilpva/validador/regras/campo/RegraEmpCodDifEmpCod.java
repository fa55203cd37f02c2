/*
 * Checks that a field's value differs from the field with the same metadata id in the grandparent
 * record, which is two metadata levels above the current record. The grandparent record is taken
 * from the session. If either value is empty the rule does not apply. Equal values yield an error
 * that carries the grandparent's value.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

/**
 *
 * [Descricao]
 *
 * Quando ambos estiverem preenchidos, o conteúdo do campo deve ser diferente do conteúdo do
 * mesmo campo do registro avô (pai do registro pai).
 *
 */
public class RegraEmpCodDifEmpCod extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String campoNeto = campo.getValor();

		// Both levels must exist in the metadata tree, because the second getMetadadosRegistroPai
		// is called on the result of the first with no null check.
		MetadadosRegistro metadadosRegistroAvo = registro.getMetadadosRegistro().getMetadadosRegistroPai()
				.getMetadadosRegistroPai();

		// The key is "Registro" plus the grandparent id, for example "RegistroX" for id X. The
		// grandparent record must already be in the session when this rule runs.
		String idSessao = "Registro" + metadadosRegistroAvo.getId();
		Registro regAvo = (Registro) sessao.getObjetoNaSessao(idSessao);
		String campoAvo = regAvo.getCampo(campo.getMetadadosCampo().getId()).getValor();

		// The emptiness test compares with "" exactly, so whitespace-only values are compared and
		// are not skipped.
		if (campoNeto.equals("") || campoAvo.equals("")) {
			return new Sucesso();
		}

		if (campoNeto.equals(campoAvo)) {
			return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo, campoAvo);
		} else {
			return new Sucesso();
		}
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_EMP_COD_DIF_EMP_COD.name();
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
