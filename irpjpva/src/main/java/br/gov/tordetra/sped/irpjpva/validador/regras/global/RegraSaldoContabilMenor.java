/*
 * Reports one error per row that the query REGRA_SALDO_CONTABIL_MENOR returns for the register
 * being validated. Each error is placed on that row's VL_CTA field. The query is bound to two ids:
 * that of the register's own metadata and that of its parent's metadata. So the same rule class
 * can run against whichever register/parent pair it is attached to.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

public class RegraSaldoContabilMenor extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The parameter names M310_M360 and M300_M350 must match the placeholders inside the named
		// query; the values are metadata ids, not field values.
		parametros.add(new ParametroCampoValor("M310_M360", metadadosRegistro.getId()));
		// Requires the register to have a parent in the descriptor; getMetadadosRegistroPai is
		// dereferenced with no check.
		parametros.add(new ParametroCampoValor("M300_M350", metadadosRegistro.getMetadadosRegistroPai().getId()));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {

			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SALDO_CONTABIL_MENOR.toString(), parametros);

			// The query does the comparison itself: any row it returns is already a failure, so
			// none is filtered here.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and swallowed, and errors already collected are
			// returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SALDO_CONTABIL_MENOR.name();
		Campo campo = registro.getCampo("VL_CTA");
		// A null expected value is passed, so the message carries only what VL_CTA and the message
		// key supply.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
