/*
 * Reports every record that a stored query returns, but only in a RAS book whose record layout
 * defines both IND_ADOC_INI and NAT_SUB_CNT. The selection logic lives entirely in the
 * REGRA_RAS_COD_VALIDOS_ADOC_INIC query. This class only gates the query, runs it with an empty
 * parameter list and turns each returned record into an error on NAT_SUB_CNT.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.regras.estrutura.RegraValidaConteudoLivroRasAbstrata;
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

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Classe para validar o campo NAT_SUB_CNT conforme o campo IND_ADOC_INI no livro RAS
 *
 */
public class RegraRasCodValidosAdocInic extends RegraValidaConteudoLivroRasAbstrata implements IValidadorAoTerminarLeituraDeTodosRegistros 
{
	@Override
	public String[] getOutrosCamposMsg()
	{
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro)
	{
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Passed empty, so the named query runs with no bound values from this class.
		final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		// The metadata checks keep the query from running against a layout that lacks either
		// column; any failed condition returns an empty list.
		if (UtilRegistro.isLivroRAS(sessao, persistencia, descritor) &&
			metadadosRegistro.getMetadadosCampo("IND_ADOC_INI") != null && 
			metadadosRegistro.getMetadadosCampo("NAT_SUB_CNT") != null)
		{
			try
			{
				// Every row the query returns is treated as an error, so adding or dropping cases
				// means changing the query, not this loop.
				final IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, 
																				 EnumQueries.REGRA_RAS_COD_VALIDOS_ADOC_INIC.toString(), parametros);
				for (final Registro registro : registros)
				{
					inconsistencias.add(criarInconsistencia(registro));
				}
				registros.fechar();
			}
			catch (final ExcecaoAcessoPersistencia e)
			{
				// Persistence errors are logged and the partial list is returned.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}

		return inconsistencias;
	}

	private Inconsistencia criarInconsistencia(Registro registro) {
		// The error is attached to NAT_SUB_CNT whatever the query matched on.
		final Campo campo = registro.getCampo("NAT_SUB_CNT");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_RAS_COD_VALIDOS_ADOC_INIC.name(), registro, campo, null);
	}
}
