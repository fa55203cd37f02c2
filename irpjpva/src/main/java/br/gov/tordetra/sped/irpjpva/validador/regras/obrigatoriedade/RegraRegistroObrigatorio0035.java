/*
 * Classifies the record by the TIP_ECF field of record 0000 and gives the same result to tree
 * visibility. Record 0000 comes from the session or, failing that, from an unfiltered database
 * query, and if both yield nothing the record is optional. TIP_ECF 1 makes it mandatory, 0 or 2
 * forbids it, and anything else, including a missing field, leaves it optional.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * Regra 0035(RegraRegistroObrigatorio0035): Validar se TIP_ECF é 1 - Obrigatório.
 *
 */
public class RegraRegistroObrigatorio0035 
	extends 
		ValidadorAbstrato 
	implements 
		IObrigatoriedade,
		IExibicaoArvore
{	

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, 
		MetadadosRegistro metadadosRegistroEsperado,	 
		Map<String, Object> parametros) 
	{
		return obterObrigatoriedade();
	}
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade(){
		
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000"); 
		
		//Se não recuperar da sessão, buscar na base de dados.
		if(reg0000 == null){
			try 
			{
				// Any exception here is printed and swallowed, which leaves reg0000 null so the
				// method returns FACULTATIVO.
				reg0000 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList<FiltroCampoValorComparador>());
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if( reg0000 == null){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		Campo campo = reg0000.getCampo("TIP_ECF"); 
		String tipEfd = (campo != null) ? campo.getValor(): "";
		
		if(tipEfd.equals("1")){
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}else if(tipEfd.equals("0") || tipEfd.equals("2")){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}	
			
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;		
	}

	@Override
	public boolean isVisivelArvore() {
		// Runs the full lookup again, so whenever 0000 is not in the session each visibility check
		// queries the database.
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
	
}
