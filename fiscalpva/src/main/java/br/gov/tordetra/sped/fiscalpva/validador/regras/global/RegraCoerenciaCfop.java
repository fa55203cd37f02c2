/*
 * Base for CFOP coherence checks in which a subclass names the item register through
 * getRegistroItem. validarRegistro runs the shared REGRA_COERENCIA_CFOP query with that code and
 * with the id of the metadata it is called with. Each returned record becomes one error on its
 * CFOP field via getInconsistencia and the FabricaInconsistencia singleton. The same Java logic
 * therefore serves every item register, and only the bound parameters differ.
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

/**
 * Aponta o CFOP dos itens (registro de getRegistroItem()) incoerente com o documento fiscal,
 * conforme a consulta REGRA_COERENCIA_CFOP.
 */
public abstract class RegraCoerenciaCfop extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Register code bound as REGITEM, for example RegraCoerenciaCfopC170 returns C170.
	 */
	abstract public String getRegistroItem();

	private String campoCorrespondente = "CFOP";

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// REGDOC comes from the metadata the validator runs on and REGITEM from the subclass. For
		// example, RegraCoerenciaCfopC170 called with metadata id C100 sends REGDOC=C100 and
		// REGITEM=C170.
		parametros.add(new ParametroCampoValor("REGDOC", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REGITEM", getRegistroItem()));

		// One inconsistency per returned row. On ExcecaoAcessoPersistencia the trace is printed
		// and the partial list is returned.
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COERENCIA_CFOP.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COERENCIA_CFOP.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
