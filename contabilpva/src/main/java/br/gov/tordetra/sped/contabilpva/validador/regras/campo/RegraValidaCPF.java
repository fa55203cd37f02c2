/*
 * Runs the inherited CPF check only when COD_ASSIN is not "001" and the value has at most 11
 * characters. Otherwise the field passes.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura.ValidadorCPF;

public class RegraValidaCPF extends ValidadorCPF {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String codigo = registro.getCampo("COD_ASSIN").getValor();
		// The field value must be non-null here, because length() is called before any emptiness
		// check.
		int tamCpf = campo.getValor().length();

		//Não executa a regra se o código for 001 ou se o valor exceder 11 caracteres
		if (!"001".equals(codigo)
				&& tamCpf <= 11) {
			return super.validar(campo, registro);
		}

		return new Sucesso();
	}

}
