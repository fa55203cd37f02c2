/*
 * Rejects duplicate records of the validated type, but only for the bookkeeping form stored in the
 * session with code "A" or "Z". The form is read first, and any other code, or an empty one, ends
 * the rule with no errors before any query runs. Otherwise a count above one causes every record
 * of the type to be read and reported on its REG field, so two records produce two errors and one
 * produces none.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * 
 * Regra valida se existe mais de uma ocorrencia no arquivo do registro I012 quando IND_ESC for A ou Z
 * 
 */
public class RegraOcorrenciaUnitariaI012 extends RegraGlobal
{

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro)
	{
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		//Recupera o tipo de forma de escrituração
		final EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		final String indEsc = forma.getCodigo();
		
		// An empty code means no form applies, so nothing is checked.
		if (Campo.verificaVazio(indEsc)) {
			return inconsistencias;
		}
		// Exact, case-sensitive comparison: only "A" and "Z" go on to the duplicate check.
		if (!indEsc.equals("A") && !indEsc.equals("Z")) {
			return inconsistencias;
		}

		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		final IIteradorRegistro registros;
		try
		{
			final long qtdI012 = registroDAO.selecionarQuantidade(metadadosRegistro);
			// With a single record nothing is read; above one, all records are reported, not just
			// the extra ones.
			if (qtdI012 > 1) {
				registros = registroDAO.selecionarTodos(metadadosRegistro);
				for (final Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
			}
		}
		catch (final ExcecaoAcessoPersistencia e1)
		{
			// Persistence failures are logged and the errors collected so far are returned.
			LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(final Registro registro)
	{

		final String idMsg = MensagensValidador.MSG_OCORRENCIA_UNITARIA_I012.name();

		final Campo campo = registro.getCampo("REG");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg()
	{
		final String[] outrosCampos = {};
		return outrosCampos;
	}

}
