/*
 * Runs the REGRA_VALOR_DETALHADO query on the given record's metadata and reports every row it
 * returns as an error, never as a warning. Subclasses only name the two record codes that are
 * bound into the query, so one query serves each pair of codes.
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

public abstract class RegraValorDetalhadoBase extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// These are named parameters: REG receives the id of the record type being validated, and
		// REG_C_C and REG_P_B receive the subclass codes. For example, RegraValorDetalhadoCsll
		// binds M360 and M355.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_C_C", getRegContaContabil()));
		parametros.add(new ParametroCampoValor("REG_P_B", getRegParteB()));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALOR_DETALHADO.toString(), parametros);
			
			// Each returned row gives one error, so the query must return only offending rows.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			//FIXME propagar a excecao e tratar no nivel superior
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	protected abstract String getRegParteB();
	protected abstract String getRegContaContabil();

	/**
	 * Each error points at the row's REG field and uses MSG_VALOR_DETALHADO; unlike the balance
	 * rules, no 9100 record is written.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALOR_DETALHADO.name();
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg() {
		return null;//FIXME pegar os campos
	}
	
}
