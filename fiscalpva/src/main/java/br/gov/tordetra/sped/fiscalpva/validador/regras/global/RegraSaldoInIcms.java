/*
 * Reports an error for each row returned by the REGRA_SALDO_IN_ICMS query, run once all records
 * are read. The query gets one named parameter, TOLERANCIA, set to the comparator symbol from
 * EnumComparadoresSql. Each error points at the SALDO_IN_ICMS field of the returned row. It
 * carries the row's first column as the expected value.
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

public class RegraSaldoInIcms extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("unchecked")
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros;

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		parametros = new ArrayList<ParametroCampoValor>();
		// The TOLERANCIA parameter is filled the same way as in RegraRessarcStE210, with the
		// symbol from EnumComparadores.TOLERANCIA.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SALDO_IN_ICMS.toString(), parametros);
			for (Registro registro: registrosSemReferencia) {
				// One error per returned row. An empty result leaves the list empty.
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Printed and swallowed, so a partial list is returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SALDO_IN_ICMS.name();
		// The field is found by name. The query result must therefore include a column named
		// SALDO_IN_ICMS.
		Campo campo = registro.getCampo("SALDO_IN_ICMS");
		// The expected value is the first column's text exactly as returned, with no '.' to ','
		// conversion as in the E210 rule.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null, unlike the empty arrays of the sibling rules. Callers must accept null
		// here.
		return null;
	}
	
}
