/*
 * Reports, once all records have been read, each row returned by the stored REGRA_MOVIMENTACAO_BEM
 * query as an error on the COD_IND_BEM field. validarRegistro runs the query with no parameters
 * and hands each row to getInconsistencia. The row's first column becomes the message text. A
 * persistence failure is printed, and the list gathered up to that point is returned.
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

public class RegraMovimentacaoBem extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros
{
	/**
	 * Never reassigned here, so every error is attached to COD_IND_BEM; the subclass reuses it
	 * through the inherited getInconsistencia.
	 */
	private String campoCorrespondente = "COD_IND_BEM";

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try
		{	
			// The result rows must include COD_IND_BEM and carry the message text in their first
			// column, because getInconsistencia reads both from each row.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_MOVIMENTACAO_BEM.toString(), parametros);
			for (Registro registro : registrosSemReferencia)
			{
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator only after the loop has consumed every row.
			registrosSemReferencia.fechar();
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			e.printStackTrace();
		}
		return inconsistencias;
	}
	@Override
	public Inconsistencia getInconsistencia(Registro registro)
	{
		String idMsg = MensagensValidador.MSG_REGRA_MOVIMENTACAO_BEM.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// Example: if a row's first column holds "X", the error on COD_IND_BEM carries "X" as its
		// message argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}
	@Override
	public String[] getOutrosCamposMsg()
	{
		// The message gets no extra fields.
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
