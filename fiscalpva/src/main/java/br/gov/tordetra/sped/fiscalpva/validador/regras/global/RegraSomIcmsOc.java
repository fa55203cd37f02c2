/*
 * Once all records are read, runs a stored query and turns each row it returns into an error on
 * that row's SOM_ICMS_OC field. The query receives one named parameter, TOLERANCIA, whose value is
 * a comparator symbol. Rows come back through an iterator that is closed after the loop. A
 * persistence failure ends the scan, and the method returns whatever errors were gathered up to
 * that point.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraSomIcmsOc extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// The value bound under the name TOLERANCIA is the symbol of the TOLERANCIA comparator,
		// not a number.
		parametros.add(new ParametroCampoValor("TOLERANCIA",
				EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_SOM_ICMS_OC.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				Inconsistencia erro = getInconsistencia(registro);
				inconsistencias.add(erro);
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// The trace is printed and the exception is not rethrown, so the caller gets only the
			// errors added before the failure, possibly none.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOM_ICMS_OC.name();
		Campo campo = registro.getCampo("SOM_ICMS_OC");
		// The error points at SOM_ICMS_OC, and the value of the record's first field (index 0)
		// goes in as the extra message argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
