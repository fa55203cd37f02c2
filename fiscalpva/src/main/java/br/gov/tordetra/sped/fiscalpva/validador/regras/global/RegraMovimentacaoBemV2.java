/*
 * Runs the movement check through a fixed sequence: it creates two temporary tables, fills both,
 * runs a query that reads them, and then drops them. Each row is turned into an error by the
 * inherited getInconsistencia, so it is still attached to COD_IND_BEM, with the first column as
 * message text.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegraMovimentacaoBemV2 extends RegraMovimentacaoBem
{
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
	{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try
		{
			// Both tables must exist before the populate statements run, and both must be filled
			// before the final query reads them. These calls use the overload that takes no
			// metadata and null parameters, and their results are ignored.
			registroDAO.executarPesquisa(EnumQueries.CRIA_TABELA_TEMPORARIA_REGRA_MOVIMENTACAO_BEM_SI_IM_IA_CI_MC.toString(), null);
			registroDAO.executarPesquisa(EnumQueries.CRIA_TABELA_TEMPORARIA_REGRA_MOVIMENTACAO_BEM_BA_AT_PE_OT.toString(), null);
			registroDAO.executarPesquisa(EnumQueries.POPULA_TABELA_BA_AT_PE_OT.toString(), null);
			registroDAO.executarPesquisa(EnumQueries.POPULA_TABELA_SI_IM_IA_CI_MC.toString(), null);
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_MOVIMENTACAO_BEM_COM_TABELAS_TEMPORARIAS.toString(), parametros);
			// Walks the rows with a raw Iterator, so each element is cast to Registro.
			for (Iterator iterator = registrosSemReferencia.iterator(); iterator.hasNext();)
			{	
				Registro registro = (Registro) iterator.next();
				inconsistencias.add(getInconsistencia(registro));
			}
			// The temporary tables are dropped after every row has been consumed and before the
			// iterator is closed.
			registroDAO.executarPesquisa(EnumQueries.APAGA_TABELA_BA_AT_PE_OT.toString(), null);
			registroDAO.executarPesquisa(EnumQueries.APAGA_TABELA_SI_IM_IA_CI_MC.toString(), null);
			registrosSemReferencia.fechar();
		}
		catch (ExcecaoAcessoPersistencia e)
		{
			e.printStackTrace();
		}
		return inconsistencias;
	}
}
