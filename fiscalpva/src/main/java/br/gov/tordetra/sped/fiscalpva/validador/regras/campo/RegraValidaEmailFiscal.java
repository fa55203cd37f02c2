package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaEmail;

/**
 * 
 * Classe que sobrepõe a checagem de e-mail válido da Classe RegraValidaEmail do validador
 * generico para que seja aceito e-mails com 2 ou mais @, como por exemplo: 
 * v0safd9fg@@2121212121212, porém não valida e-mail usuario@ ou @usuario.
 * 
 *
 */
public class RegraValidaEmailFiscal extends RegraValidaEmail {

	public boolean valida(String campo) {
		if(campo.toUpperCase().matches("[A-Z0-9\\._%\\+\\-]+@[A-Z0-9\\.\\-]+\\.[A-Z]{2,4}")){
			return true;
		}
		// This pattern is tested against the uppercased input, and the slashes and the lowercase
		// character classes are literal regex here.
		if(campo.toUpperCase().matches("/^[a-z0-9.]+@[a-z0-9]+\\.[a-z]+\\.([a-z]+)?$/i")){
			return true;
		}
		if(campo.toUpperCase().matches("^(.+)@(.+)$")){
			return true;
		}
		// The interior-@ test excludes "@x" and "x@". Of the remaining values, one with exactly
		// one @ passes and one with several fails.
		if(campo.length() >= 3 &&
				campo.substring(1, campo.length() - 1).contains("@")){
			int idxArroba = campo.indexOf('@');
			if(campo.indexOf('@', idxArroba + 1) >= 0){
				return false;
			} else {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * This prints the result for sample inputs to the console and is not called by the rule.
	 */
	public static void main(String[] args) {
		RegraValidaEmailFiscal regra = new RegraValidaEmailFiscal();
		System.out.println(regra.valida("@"));
		System.out.println(regra.valida("1@2"));
		System.out.println(regra.valida("s_f@sa-df.com.br"));
		System.out.println(regra.valida("1sf1f1sdf@"));
		System.out.println(regra.valida("@121212121212"));
		System.out.println(regra.valida("@@@@"));
		System.out.println(regra.valida("v0safd9fg@@2121212121212"));
		System.out.println(regra.valida("v0safd9fg@2121@212121212"));
		System.out.println(regra.valida("maria.souza@gmail"));
	}

}
