/*
 * Checks that a field's value differs from the field with the same metadata id in the parent
 * record. The parent record is looked up in the session, not navigated from the child. If either
 * value is empty the rule does not apply. Equal values produce an error that carries the parent's
 * value.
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
 * mesmo campo do registro pai.
 *
 */
public class RegraEmpCodContraDiferenteEmpCodParte extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String campoFilho = campo.getValor();

		MetadadosRegistro metadadosRegistroPai = registro.getMetadadosRegistro().getMetadadosRegistroPai();

		// The session key is "Registro" plus the parent metadata id, so a parent with id X is
		// stored as "RegistroX". The parent record must already be in the session when this rule
		// runs, because the lookup result is used without a null check.
		String idSessao = "Registro" + metadadosRegistroPai.getId();
		Registro regPai = (Registro) sessao.getObjetoNaSessao(idSessao);
		String campoPai = regPai.getCampo(campo.getMetadadosCampo().getId()).getValor();

		// The emptiness test compares with "" exactly, so a value made only of spaces counts as
		// filled and goes on to the comparison.
		if (campoFilho.equals("") || campoPai.equals("")) {
			return new Sucesso();
		}

		// String.equals makes this exact and case-sensitive: "ABC" against "ABC" is an error,
		// while "abc" against "ABC" passes.
		if (campoFilho.equals(campoPai)) {
			return FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, campo, campoPai);
		} else {
			return new Sucesso();
		}
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_EMP_COD_CONTRA_DIFERENTE_EMP_COD_PARTE.name();
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
