/*
 * Template for rules that report records whose code field has no match in a reference register.
 * Subclasses name the message id, the source field, the reference register and the reference
 * field. validarRegistro binds these, together with the id of the register being validated, into
 * the REGRA_EXISTE query, and turns each returned record into an error. The source field name
 * serves two purposes: it builds the query and it locates the field the error is reported on.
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

public abstract class RegraExisteAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Message id passed to the factory; the subclasses shown return the name of a
	 * MensagensValidador constant.
	 */
	public abstract String getMensagemErro();

	public abstract String getCampoFonte();

	public abstract String getRegistroReferencia();

	public abstract String getCampoReferencia();

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The four parameters are bound by name. For example, RegraExisteCodItem run on a register
		// with id X gives REGFONTE=X, REGREFERENCIA=0200, CAMPOFONTE=COD_ITEM and
		// CAMPOREFERENCIA=COD_ITEM.
		parametros.add(new ParametroCampoValor("REGFONTE", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REGREFERENCIA", getRegistroReferencia()));
		parametros.add(new ParametroCampoValor("CAMPOFONTE", getCampoFonte()));
		parametros.add(new ParametroCampoValor("CAMPOREFERENCIA", getCampoReferencia()));
		try {

			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_EXISTE.toString(), parametros);

			// One inconsistency per returned record; no records means an empty list.
			for(Registro registro : registrosSemReferencia){
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, and the errors gathered before it are returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagemErro();
		// Looks up the field by the same name bound as CAMPOFONTE, so the error points at the
		// field the query compared.
		Campo campo = registro.getCampo(getCampoFonte());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
