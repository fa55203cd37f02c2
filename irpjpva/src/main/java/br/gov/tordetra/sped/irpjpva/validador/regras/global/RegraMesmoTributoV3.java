/*
 * Relies wholly on the REGRA_MESMO_TRIBUTO_V3 query, run with a fresh empty parameter list, and
 * builds each error inline in the loop instead of through a separate getInconsistencia method. The
 * offending value is sent not as a reference value but as the single message argument.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Gera erro no campo COD_CTA_B_CTP para cada registro retornado pela pesquisa de mesmo tributo.
 */
public class RegraMesmoTributoV3 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro meta) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		try {
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(meta, EnumQueries.REGRA_MESMO_TRIBUTO_V3.toString(), new ArrayList<ParametroCampoValor>());
			for (Registro registro : registros) {
				Campo campo = registro.getCampo("COD_CTA_B_CTP");
				// The reference value is null and the field's own value is the only message
				// argument: a row whose COD_CTA_B_CTP holds 123 yields an error on that field with
				// arguments [123].
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
						MensagensValidador.MSG_MESMO_TRIBUTO.name(), registro, campo, null,
                        Arrays.asList(campo.getValor())));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A failure prints the stack trace and returns what was collected.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * Returns null, meaning no additional fields for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
