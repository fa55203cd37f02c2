/*
 * Base for post-reading checks that compare a field of a record with a field of its parent record,
 * using one shared query, REGRA_DIF_COD_ITEM_ORI. Subclasses supply only the two field names.
 * validarRegistro fills them, together with the record and parent record ids, into the query
 * parameters. It then turns every returned row into an error on the child field. Persistence
 * failures are printed and do not stop the run.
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

public abstract class RegraDifCodItemOriAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros
{
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The four named parameters feed the query. For example,
		// RegraDifCodItemOriCodItemDesCodItemOri sends CAMPO=COD_ITEM_DEST,
		// CAMPO_PAI=COD_ITEM_ORI, plus the ids of the record type and its parent type.
		parametros.add(new ParametroCampoValor("CAMPO", this.getCampo()));
		parametros.add(new ParametroCampoValor("CAMPO_PAI", this.getCampoPai()));
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// Assumes the validated record type has a parent type in the metadata, since its id is
		// read without a check.
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try
		{
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DIF_COD_ITEM_ORI.toString(), parametros);
			for(Registro registro : registrosSemReferencia)
			{
				// Each row returned by the query counts as one inconsistency. An empty result
				// gives an empty list.
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// The iterator is closed once all rows have been turned into errors.
			registrosSemReferencia.fechar();
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			// The stack trace is printed and the list gathered so far is returned, so the
			// validation run goes on after a persistence error.
			e.printStackTrace();
		}
		return inconsistencias;	
	}
	
	/**
	 * Name of the parent record's field that the query compares against. It is sent as CAMPO_PAI.
	 */
	protected abstract String getCampoPai();


	@Override
	public Inconsistencia getInconsistencia(Registro registro)
	{
		String idMsg = MensagensValidador.MSG_DIF_COD_ITEM_ORI.name();
		// The error is attached to the child field named by getCampo, the same name sent as CAMPO.
		Campo campo = registro.getCampo(this.getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	
	/**
	 * Name of the child record's field under check. It is sent as CAMPO and is also the field
	 * reported in the error.
	 */
	protected abstract String getCampo();

	@Override
	public String[] getOutrosCamposMsg()
	{
		// An empty array means the message carries no further fields.
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}
}
