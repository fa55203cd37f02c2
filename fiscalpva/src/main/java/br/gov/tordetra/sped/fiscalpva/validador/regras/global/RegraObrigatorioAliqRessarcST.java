/*
 * After all records are read, runs a stored query and reports each returned row as an error on its
 * ALIQ_ICMS field. The error uses the MSG_REGRA_OBRIGATORIO_ALIQ_RESSARC_ST message. getQuery is a
 * protected hook, so a subclass can switch the query while keeping the loop in validarRegistro and
 * the error built in getInconsistencia.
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

public class RegraObrigatorioAliqRessarcST extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/**
	 * Fixed query name; overriding this is the only way to change which rows are reported.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_ALIQ_RESSARC_ST.toString();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Empty: the query is run without bound parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO(); 
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator after every row has been mapped to an error.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence errors are printed, and whatever was collected before the failure is
			// returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_OBRIGATORIO_ALIQ_RESSARC_ST.name();
		// The error points at ALIQ_ICMS of the matched record, so that field is flagged rather
		// than the record as a whole.
		Campo campo = registro.getCampo("ALIQ_ICMS");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null); 
	}

	public String[] getOutrosCamposMsg() {
		// Returns a new empty array on each call rather than null.
		String[] outrosCampos = {}; 
		return outrosCampos;
	}
}
