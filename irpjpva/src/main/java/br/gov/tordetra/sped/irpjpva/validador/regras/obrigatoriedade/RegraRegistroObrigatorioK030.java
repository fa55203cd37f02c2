/*
 * Makes the record mandatory or forbidden from the FORMA_TRIB and TIP_ESC_PRE fields of record
 * 0010, like the J050 rule, but also requires record 0000 to be found. Each of 0000 and 0010 comes
 * from the session or else from an unfiltered database query, with 0000 loaded first. Only the
 * presence of 0000 is checked, none of its fields. Lacking either record, an empty FORMA_TRIB, no
 * match or a persistence error gives NAO_DEVE_EXISTIR.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * Regra K030(RegraRegistroObrigatorioK030): Validar se FORMA_TRIB do Registro 0010 é 1,2,3,4,10 ou (5,7,8,9 e TIP_ESC_PRE=C) - Obrigatório.
 *
 */
public class RegraRegistroObrigatorioK030 
	extends 
		ValidadorAbstrato 
	implements 
		IObrigatoriedade
{	

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, 
		MetadadosRegistro metadadosRegistroEsperado,	 
		Map<String, Object> parametros) 
	{
            Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000"); 
            
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		
        try 
        {
            // If loading 0000 throws, the 0010 lookup is skipped and the catch leads to
            // NAO_DEVE_EXISTIR.
            if(registro0000 == null){
                //Se não recuperar da sessão, buscar na base de dados.
                registro0000 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList<FiltroCampoValorComparador>());
            }

            if(registro0010 == null){
                //Se não recuperar da sessão, buscar na base de dados.
                registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<FiltroCampoValorComparador>());
            }

            // Both records must exist, so a missing 0000 forbids the record even when 0010 would
            // qualify.
            if(registro0010 != null && registro0000 != null){
                if(!Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB").getValor())){
                    // FORMA_TRIB 2 is mandatory, and 9 is mandatory only with TIP_ESC_PRE exactly
                    // C. Whole-value matching makes 20 or 99 forbidden.
                    if(registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4|10") || 
                            (registro0010.getCampo("FORMA_TRIB").getValor().matches("5|7|8|9") && "C".equals(registro0010.getCampo("TIP_ESC_PRE").getValor())) ){

                        return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                    }
                }
            }

            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        } 
        catch (ExcecaoRegistroCorrompido e) {	
            // The exception is printed and swallowed, ending in the final NAO_DEVE_EXISTIR.
            e.printStackTrace();
        } 
        catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
        }
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}

}
