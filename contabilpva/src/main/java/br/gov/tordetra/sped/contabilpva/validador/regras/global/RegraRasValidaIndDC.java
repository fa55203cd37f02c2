/*
 * Checks that the debit/credit indicators of each stored record hold exactly D or C, when
 * UtilRegistro.isLivroRAS holds for the session and the record type carries all seven balance
 * fields. The three item indicators are always checked, while the two subaccount indicators are
 * checked only when the matching balance is empty or nonzero. Each failing indicator yields its
 * own field-type error, so one record can produce up to five errors. Records are read through
 * selecionarTodos after all input has been read.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.regras.estrutura.RegraValidaConteudoLivroRasAbstrata;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Pattern;

public class RegraRasValidaIndDC extends RegraValidaConteudoLivroRasAbstrata implements IValidadorAoTerminarLeituraDeTodosRegistros{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// matches() needs the whole value to equal D or C, so "DC", "d" or an empty value fail.
		Pattern p = Pattern.compile("D|C");
		// All seven fields must exist in the layout; if any is missing, no record is checked and
		// an empty list is returned.
		if (UtilRegistro.isLivroRAS(sessao, persistencia, descritor) && 
				metadadosRegistro.getMetadadosCampo("IND_SLD_ITEM_INI") != null &&
				metadadosRegistro.getMetadadosCampo("IND_SLD_ITEM_FIN") != null &&
				metadadosRegistro.getMetadadosCampo("IND_REAL_ITEM") != null &&
				metadadosRegistro.getMetadadosCampo("IND_SLD_SCNT_INI") != null &&
				metadadosRegistro.getMetadadosCampo("IND_SLD_SCNT_FIN") != null && 
				metadadosRegistro.getMetadadosCampo("SLD_SCNT_INI") != null &&
				metadadosRegistro.getMetadadosCampo("SLD_SCNT_FIN") != null) {
			try {
				IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistro);
				for (Registro registro : registros) {

					Campo indSldItemIni = registro.getCampo("IND_SLD_ITEM_INI");
					Campo indSldItemFim = registro.getCampo("IND_SLD_ITEM_FIN");
					Campo indRealItem = registro.getCampo("IND_REAL_ITEM");
					
					Campo indSldScntini = registro.getCampo("IND_SLD_SCNT_INI");
					Campo indSldScntFin = registro.getCampo("IND_SLD_SCNT_FIN");
					Campo sldScntIni = registro.getCampo("SLD_SCNT_INI");
					Campo sldScntFin = registro.getCampo("SLD_SCNT_FIN");
					
					// Item indicators are required regardless of any balance: an item whose
					// IND_SLD_ITEM_INI is blank gets an error.
					if (!p.matcher(indSldItemIni.getValor()).matches()){
						inconsistencias.add(criarInconsistencia(registro, indSldItemIni));
					}
					if (!p.matcher(indSldItemFim.getValor()).matches()){
						inconsistencias.add(criarInconsistencia(registro, indSldItemFim));
					}
					if (!p.matcher(indRealItem.getValor()).matches()){
						inconsistencias.add(criarInconsistencia(registro, indRealItem));
					}
					
					// Short-circuiting means an empty SLD_SCNT_INI never reaches getBigDecimal and
					// still demands a D/C indicator, while a balance that reads as zero at two
					// decimals exempts the indicator: zero with a blank indicator passes, but 150
					// with indicator X is reported.
					if((Campo.verificaVazio(sldScntIni.getValor()) || BigDecimal.ZERO.compareTo(sldScntIni.getBigDecimal(2)) != 0) 
							&& !p.matcher(indSldScntini.getValor()).matches()){
						inconsistencias.add(criarInconsistencia(registro, indSldScntini));
					}
					
					// The same rule as for the initial balance, written as an early skip: continue
					// when the final balance is present and zero, or when the indicator already
					// matches; every other case, including an empty balance with a bad indicator,
					// falls through to the error below.
					if((!Campo.verificaVazio(sldScntFin.getValor()) && BigDecimal.ZERO.compareTo(sldScntFin.getBigDecimal(2)) == 0) 
							|| p.matcher(indSldScntFin.getValor()).matches()){
						continue;
					}
					
					inconsistencias.add(criarInconsistencia(registro, indSldScntFin));
				}
				registros.fechar();
				
			} catch (ExcecaoAcessoPersistencia e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}

		return inconsistencias;
	}
	

	/**
	 * Shared by all five checks; only the field differs, and the message id is the generic
	 * field-type error.
	 */
	private Inconsistencia criarInconsistencia(Registro registro, Campo campo) {
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ERRO_TIPO_CAMPO.name(), registro, campo, null);
	}

}
