/*
 * Base for CFOP checks that pair a register named by the subclass with the register being
 * validated. A subclass supplies that code through getRegistroPai and the message id through
 * getMensagemErro. validarRegistro binds the subclass code as REGPAI and the metadata id as
 * REGFILHO, runs the shared REGRA_CFOP query, and turns each returned record into one error on its
 * CFOP field. The roles are the reverse of RegraCoerenciaCfop: here the metadata fills the
 * REGFILHO side and the subclass fills the REGPAI side.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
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
 * Aponta o CFOP dos registros filhos de getRegistroPai() retornados pela consulta REGRA_CFOP.
 */
public abstract class RegraComparaCamposCfopIndOperAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	private String campoCorrespondente = "CFOP";

	/**
	 * Message id used for every inconsistency this validator emits. It is read again for each
	 * returned record.
	 */
	abstract protected String getMensagemErro();
	abstract protected String getRegistroPai();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("REGPAI", getRegistroPai()));
		// For example, a subclass whose getRegistroPai returns C100, run on metadata id C170,
		// sends REGPAI=C100 and REGFILHO=C170.
		parametros.add(new ParametroCampoValor("REGFILHO", metadadosRegistro.getId()));

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_CFOP.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		// Holds one error per returned row. The list is empty when the query returns nothing, or
		// when ExcecaoAcessoPersistencia was caught before any row was read.
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagemErro();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
