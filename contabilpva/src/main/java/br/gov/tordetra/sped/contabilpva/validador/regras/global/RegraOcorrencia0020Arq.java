/*
 * Flags every record of the validated type when at least one of them has IND_DEC equal to "1" and
 * the file holds more than one of them. Two count queries decide the case. Only then are all
 * records read, and each one becomes an error pointing at IND_DEC. For example, three records with
 * one IND_DEC of "1" give three errors, while three records without it, or a single record with
 * it, give none.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 *
 * Classe para validar se existe mais de um registro 0020 quando possuir o IND_DEC=1 
 *
 */
public class RegraOcorrencia0020Arq extends RegraGlobal
{

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro)
	{

		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>(); 
		
		FiltroCampoValorComparador filtro;
		
		// Exact-match filter used only for the first count; the full read below is unfiltered, so
		// records with other IND_DEC values are flagged too.
		filtro = new FiltroCampoValorComparador("IND_DEC", "1", EnumComparadores.IGUAL);	    
		filtros.add(filtro);	
		
		try
		{
			final long qtd0020IndDecIgual1 = registroDAO.selecionarQuantidade(metadadosRegistro, filtros);
			final long qtd0020 = registroDAO.selecionarQuantidade(metadadosRegistro);
			
			// Both conditions are needed: a lone record with IND_DEC "1" passes, and several
			// records are only an error when one of them declares "1".
			if (qtd0020IndDecIgual1 > 0 && qtd0020 > 1) {
				final IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistro);
				for (final Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
			}

		}
		catch (final ExcecaoAcessoPersistencia e)
		{
			// A persistence failure is logged and the rule returns the errors gathered so far,
			// which is empty unless the failure came during the iteration.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(final Registro registro)
	{

		final String idMsg = MensagensValidador.MSG_OCORRENCIA_UNITARIA_REG_0020.name();

		final Campo campo = registro.getCampo("IND_DEC");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg()
	{
		final String[] outrosCampos = {};
		return outrosCampos;
	}

	
}
