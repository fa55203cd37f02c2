/*
 * When the I010 record's IND_ESC is "G", "R" or "B" and this record's IND_COD_AGL is "D", requires
 * the aggregation level to be at least 2, and otherwise reports MSG_VALIDA_NIVEL_AGL. I010 is
 * fetched on each call through UtilRegistro, using the session, persistence and descriptor
 * inherited from RegraCampo. Blank or non-numeric inputs pass, as does any other combination.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import org.apache.commons.lang3.StringUtils;

public class RegraValidaNivelAgl extends RegraCampo {

	public Resultado validar(Campo campo, Registro registro) {

		Resultado resultadoSucesso = new Sucesso();

		Registro registroI010 = null;

		try {
			registroI010 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "I010");
		}
		catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is rethrown unchecked, so validation stops rather than passing
			// the field.
			throw new RuntimeException(e.getMessage(), e);
		}

		String indEsc = registroI010.getCampo("IND_ESC").getValor();
		String indCodAgl = registro.getCampo("IND_COD_AGL").getValor();
		String nivelAgl = campo.getValor();

		// VAZIO
		if (StringUtils.isBlank(indEsc) || StringUtils.isBlank(indCodAgl) || StringUtils.isBlank(nivelAgl)) {
			return new Sucesso();
		}

		if (!StringUtils.isNumeric(nivelAgl)) {
			return new Sucesso();
		}

		// Valida apenas para G, R ou B com IND_COD_AGL igual a D
		if ((indEsc.equals("G") || indEsc.equals("R") || indEsc.equals("B")) && indCodAgl.equals("D")) {

			try {
				// isNumeric accepts digit strings too long for an Integer, such as "99999999999".
				// valueOf then throws and the catch lets the field pass. Example: "1" fails and
				// "2" passes.
				Integer nivelAglInt = Integer.valueOf(nivelAgl);

				if (nivelAglInt >= 2) {
					return resultadoSucesso;
				}
				else {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_NIVEL_AGL.name(), registro, campo, null);
				}

			}
			catch (NumberFormatException e) {
				return resultadoSucesso;
			}

		}

		return resultadoSucesso;
	}

}
