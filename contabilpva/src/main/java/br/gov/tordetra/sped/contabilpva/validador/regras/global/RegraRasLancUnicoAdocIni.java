/*
 * Reports records that a stored query returns when the file is a RAS book whose layout defines
 * IND_ADOC_INI, COD_SUB_CNT and COD_CCUS. The query REGRA_RAS_LANC_UNICO_ADOC_INI carries the
 * whole selection and runs with an empty parameter list. Each returned record becomes an error
 * attached to its COD_SUB_CNT field. If any of the four conditions fails, or the query throws, the
 * rule yields no errors beyond those already built.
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
 * Classe para validar para campo IND_ADOC_INI quando este for Sim, somente 1 lanc para valor 
 * agrupado por campos COD_SUB_CNT e COD_CCUS
 *
 */
public class RegraRasLancUnicoAdocIni extends RegraValidaConteudoLivroRasAbstrata implements IValidadorAoTerminarLeituraDeTodosRegistros 
{
	@SuppressWarnings("unchecked")
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
	{
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		// All three columns are checked in the metadata first; a missing one skips the query and
		// returns an empty list.
		if (UtilRegistro.isLivroRAS(sessao, persistencia, descritor) &&
			metadadosRegistro.getMetadadosCampo("IND_ADOC_INI") != null && 
			metadadosRegistro.getMetadadosCampo("COD_SUB_CNT") != null && 
			metadadosRegistro.getMetadadosCampo("COD_CCUS") != null)
		{
			try
			{
				// Each row returned counts as one error, so the number of errors equals the number
				// of rows.
				final IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, 
																				 EnumQueries.REGRA_RAS_LANC_UNICO_ADOC_INI.toString(), parametros);
				for (final Registro registro : registros)
				{
					inconsistencias.add(criarInconsistencia(registro));
				}
				registros.fechar();
			}
			catch (final ExcecaoAcessoPersistencia e)
			{
				// Failures are logged, not rethrown; the list built so far is returned.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}

		return inconsistencias;
	}

	private Inconsistencia criarInconsistencia(Registro registro) {
		
		// The error is attached to COD_SUB_CNT, not to IND_ADOC_INI or COD_CCUS.
		final Campo campo = registro.getCampo("COD_SUB_CNT");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_RAS_LANC_UNICO_ADOC_INI.name(), registro, campo, null);
	}
}
