/*
 * Applies the same FORMA_TRIB and TIP_ESC_PRE test on record 0010 as the J050 rule, but a match
 * only makes the record optional. Record 0010 is read from the session or else from an unfiltered
 * database query. A missing 0010, an empty FORMA_TRIB, no match or a persistence error all give
 * NAO_DEVE_EXISTIR, so the record is never required.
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
 * Regra J100(RegraRegistroObrigatorioJ100): Validar se FORMA_TRIB do Registro 0010 é 1,2,3,4,10 ou (5,7,8,9 e TIP_ESC_PRE=C) - Facultativo.
 *
 */
public class RegraRegistroObrigatorioJ100 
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
                    // Falls back to the database only when the session lacks 0010, and the empty
                    // filter list selects without conditions.
                    if(registro0010 == null){
                        //Se não recuperar da sessão, buscar na base de dados.
                        registro0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList<FiltroCampoValorComparador>());
                    }

                    if(registro0010 != null){
                        if(!Campo.verificaVazio(registro0010.getCampo("FORMA_TRIB").getValor())){
                            // FORMA_TRIB 3 gives FACULTATIVO, and 8 needs TIP_ESC_PRE to be
                            // exactly C. Because matches covers the whole value, 12, or 5 with
                            // TIP_ESC_PRE L, gives NAO_DEVE_EXISTIR.
                            if(registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4|10") || 
                                    (registro0010.getCampo("FORMA_TRIB").getValor().matches("5|7|8|9") && "C".equals(registro0010.getCampo("TIP_ESC_PRE").getValor())) ){

                                return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
                            }
                        }
                    }

                    return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} 
		catch (ExcecaoRegistroCorrompido e) {	
			// Exceptions are printed and treated like an unmatched code.
			e.printStackTrace();
		} 
		catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}

}
