/*
 * Makes the record mandatory or forbidden from the FORMA_TRIB and TIP_ESC_PRE fields of record
 * 0010, which comes from the session or, when absent there, from an unfiltered database query. It
 * never returns FACULTATIVO: a missing 0010, an empty FORMA_TRIB, a non-matching code or a
 * persistence error all give NAO_DEVE_EXISTIR.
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
 * Regra J050(RegraRegistroObrigatorioJ050): Validar se FORMA_TRIB do Registro 0010 é 1,2,3,4,10 ou (5,7,8,9 e TIP_ESC_PRE=C) - Obrigatório.
 *
 */
public class RegraRegistroObrigatorioJ050 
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
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		
		try 
		{
                    if(registro0010 == null){
                        //Se não recuperar da sessão, buscar na base de dados.
                        registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<FiltroCampoValorComparador>());
                    }

                    if(registro0010 != null){
                        // An empty FORMA_TRIB skips the pattern tests and falls through to
                        // NAO_DEVE_EXISTIR.
                        if(!Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB").getValor())){
                            // matches tests the whole value. FORMA_TRIB 10 or 1 is mandatory, and
                            // 7 with TIP_ESC_PRE C is mandatory, while 7 with any other
                            // TIP_ESC_PRE, 6 or 11 is forbidden.
                            if(registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4|10") || 
                                    (registro0010.getCampo("FORMA_TRIB").getValor().matches("5|7|8|9") && "C".equals(registro0010.getCampo("TIP_ESC_PRE").getValor())) ){

                                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                            }
                        }
                    }

                    return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} 
		catch (ExcecaoRegistroCorrompido e) {	
			// Errors from the lookup are printed and end in the same NAO_DEVE_EXISTIR as an
			// unmatched code.
			e.printStackTrace();
		} 
		catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}

}
