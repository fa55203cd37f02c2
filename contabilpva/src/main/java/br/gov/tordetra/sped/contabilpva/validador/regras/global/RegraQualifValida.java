/*
 * Reports records of the validated type whose COD_ASSIN is "910" or "920" when the file's 0000
 * record has an IND_FIN_ESC other than 1, 2 or 3. The 0000 record is fetched first. Only when its
 * flag falls outside that range are the two codes counted. Each code with a nonzero count is then
 * selected, and every match becomes an error on COD_ASSIN carrying the code as its message
 * argument. For example, IND_FIN_ESC "0" with two "910" records and one "920" record yields three
 * errors.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

/**
 * Classe para validar COD_ASSIN quando IND_FIN_ESC for diferente de 1, 2 ou 3
 * 
 */
public class RegraQualifValida extends RegraGlobal
{
	private static final String COD_ASSIN = "COD_ASSIN";
	
	@Override
	public String[] getOutrosCamposMsg()
	{
		return null;
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao
	{
		final List<Inconsistencia> inconsistencias = new ArrayList<>();
		
		try
		{
			

			final Registro reg0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
			final Campo campoIndFinEsc = reg0000.getCampo("IND_FIN_ESC");
			// A missing field becomes an empty string, which fails the range test below and so
			// turns the check on.
			final String valorIndFinEsc = (campoIndFinEsc != null) ? campoIndFinEsc.getValor().trim() : "";
			
			// matches tests the whole trimmed value, so "12" or "01" are also outside the range
			// and lead to the check.
			if (!valorIndFinEsc.matches("[1-3]"))
			{
				final IRegistroDAO dao = persistencia.getRegistroDAO();
				final FiltroCampoValorComparador filtro910 = new FiltroCampoValorComparador(COD_ASSIN, "910", EnumComparadores.IGUAL);
				final FiltroCampoValorComparador filtro920 = new FiltroCampoValorComparador(COD_ASSIN, "920", EnumComparadores.IGUAL);
				
				// The counts only decide whether each select runs; the selects reuse the same
				// single-condition filters.
				final long quant910 = dao.selecionarQuantidade(metadadosRegistro, Arrays.asList(filtro910));
				final long quant920 = dao.selecionarQuantidade(metadadosRegistro, Arrays.asList(filtro920));
				
				IIteradorRegistro it;
				Registro registroInconsistente;
				Inconsistencia erro;
				if (quant910 > 0)
				{
					it = dao.selecionar(metadadosRegistro, Arrays.asList(filtro910));
					while (it.hasNext())
					{
						registroInconsistente = (Registro) it.next();
						// The code is passed as the message argument so the error names which of
						// the two values was found.
						erro = FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_QUALIF_VALIDA.name(), registroInconsistente,
								registroInconsistente.getCampo("COD_ASSIN"), "910");
						inconsistencias.add(erro);
					}
				}
				if (quant920 > 0)
				{
					it = dao.selecionar(metadadosRegistro, Arrays.asList(filtro920));
					while (it.hasNext())
					{
						registroInconsistente = (Registro) it.next();
						erro = FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_QUALIF_VALIDA.name(), registroInconsistente,
								registroInconsistente.getCampo("COD_ASSIN"), "920");
						inconsistencias.add(erro);
					}
				}
			}
		}
		catch (final ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e)
		{
			// A corrupt record or a persistence failure is logged and ends the rule with the
			// errors gathered up to that point.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return inconsistencias;
	}
}
