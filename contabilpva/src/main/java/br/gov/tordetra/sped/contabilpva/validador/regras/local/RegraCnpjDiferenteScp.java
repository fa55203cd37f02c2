/*
 * Reports an error on COD_SCP when it equals the CNPJ. The CNPJ is taken from the record's own
 * CNPJ field. When the record has no such field, it is taken from the 0000 record read through
 * UtilRegistro. The check is skipped when either value is empty.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCnpjDiferenteScp extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(final Registro registro) throws ExcecaoValidacao {

		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final String codScp = registro.getCampo("COD_SCP").getValor();
		String cnpj = null;
		
		// Sem CNPJ no próprio registro, usa o CNPJ do registro 0000
		Campo campo = registro.getCampo("CNPJ");
		// getCampo returning null means this record's layout has no CNPJ field.
		if (campo == null) {
			Registro reg0000 = null;
			try {
				reg0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
			} catch (ExcecaoAcessoPersistencia e) {
				// A persistence failure is passed to the shared handler and leaves reg0000 null.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
			// When the 0000 record could not be read, the empty string keeps cnpj non-null for the
			// checks below.
			cnpj = reg0000 != null ? reg0000.getCampo("CNPJ").getValor() : "";
		} else {
			cnpj = campo.getValor();
		}

		if (Campo.verificaVazio(cnpj) || Campo.verificaVazio(codScp))
			return inconsistencias;

		// The comparison is exact and case-sensitive, with no formatting removed. For example,
		// COD_SCP "12345678000199" with the same CNPJ gives an error.
		if (codScp.equals(cnpj))
			inconsistencias.add(getInconsistencia(registro));
			

		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(final Registro registro) {

		final String idMsg = MensagensValidador.MSG_CNPJ_DIFERENTE_SCP.name();
		// The error points at COD_SCP, not at CNPJ.
		final Campo campo = registro.getCampo("COD_SCP");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
