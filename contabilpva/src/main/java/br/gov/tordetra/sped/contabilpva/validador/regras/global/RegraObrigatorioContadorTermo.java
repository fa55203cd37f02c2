/*
 * Reads IND_FIN_ESC from the 0000 record and counts J930 records whose COD_ASSIN equals "910".
 * When there are none and the purpose is a single digit from 1 to 3, it reports one error on the
 * first record of the validated type. That error points at the record's COD_ASSIN field and gives
 * "910" as the expected value. Persistence failures are passed to TratadorExcecao instead of being
 * thrown, and whatever has been gathered so far is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioContadorTermo extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

        Registro reg0000 = null;
        try {
            // If loading 0000 fails, the exception is handled and reg0000 stays null, so the
            // purpose ends up as "" and the rule cannot fire.
            reg0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
        } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
            TratadorExcecao.getSingleton().tratarExcecao(e1);
        }
        Campo campoIndFinEsc = reg0000 != null ? reg0000.getCampo("IND_FIN_ESC") : null;
        // Trimming lets " 2 " count as "2"; a missing record or field gives "", which never
        // matches the pattern below.
        String finalidade = campoIndFinEsc != null ? campoIndFinEsc.getValor().trim() : "";

		/**
		 *  O Registro deve ser informado quando IND_FIN_ESC (Registro 0000) de 1 a 3.
		 */
		try {

			// Procura registro J930
			filtros.add(
					new FiltroCampoValorComparador("COD_ASSIN", "910", br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores.IGUAL)
			);
			
			long qtd = (persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("J930"), filtros));
			
			// matches requires the whole string to fit, so "1", "2" and "3" pass while "4", "12"
			// or "" do not. Both conditions must hold: no signing J930 and a purpose in range.
			if(qtd < 1L && finalidade.matches("[1-3]")) {
		        // An empty filter list selects the first record of the validated type; if there is
		        // none, nothing is reported even when the condition holds.
		        Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, new ArrayList<>());
		        if(registro != null) {
		        	Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_CONTADOR_TERMO.name(), registro, registro.getCampo("COD_ASSIN"), "910");			
		        	inconsistencias.add(inconsistencia);
		        }
			}
	
			
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
				
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
