package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Regras que implementam:
 *				4032	CTP	Verificar se o Código de Barras foi informado de forma CORRETA. 
 *								   	O código de barras, se informado, deve conter:
 *								   	a)	APENAS números. 
 *								    b)	8, 12, 13 ou 14 dígitos. 
 *								    c)	O último dígito (dígito verificador) informado deve 
 *									    corresponder ao cálculo efetuado pelo módulo 10 (peso 1 e peso 3).
 *								O código de barra deve ser verificado em todo o arquivo, para 
 *								todos os registros que possuem o campo COD_BARRA.
 *
 *				No registro 0200, o código de barras só é verificado quando
 *				o registro possui algum registro filho 0220.
 *
 */



public class RegraValidaCodBarra extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();	

		String codBarra = registro.getCampo("COD_BARRA").getValor();

		if (deveValidarCampo(codBarra, registro)) {
			if	(isCodBarraInvalido(codBarra)) {
				     inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_COD_BARRA.name(), registro, registro.getCampo("COD_BARRA"), null));
			}
		}
		
		return inconsistencias;
	}

	/**
	 * Any non-digit makes the code invalid; otherwise the last digit must equal the computed check
	 * digit.
	 */
	private boolean isCodBarraInvalido(String codBarra) {
		boolean codBarraInvalido = false;
		
		if	(!codBarra.matches("\\d+"))
					codBarraInvalido = true;
	    else {
	    	int dvCalculado = calcularDvCodBarra(codBarra); //calcula dv
			int dv = Integer.parseInt(codBarra.substring(codBarra.length()-1));//captura o dv informado
			codBarraInvalido = (dvCalculado != dv); //verifica se dv informado é igual ao dv calculado
		}
		
		return codBarraInvalido;
	}
	
	// considera o peso 1, peso 3, modulo 10
	private int calcularDvCodBarra(String codBarra) {
		
		// Weights alternate from the left so the digit just before the check digit always gets
		// weight 3. Example for 8 digits: weights 3,1,3,1,3,1,3.
		int peso = (codBarra.length() % 2 == 0) ? 3 : 1;
		
		int soma = 0;
		int dv = 0;
		// desconsidera o dv do código de barra
		for (int i = 0; i < codBarra.length()-1; i++) {
			soma += (Integer.parseInt(String.valueOf(codBarra.charAt(i)))) * peso;
			peso = peso == 3 ? 1 : 3;
		}
		
		//Dígito Verificador = 10 – (SOMA modulo 10) 
		dv = 10 - (soma % 10);
		// A sum ending in 0 gives 10 - 0 = 10, which maps to check digit 0. Example: sum 47 gives
		// 10 - 7 = 3.
		if((dv == 10))
			dv = 0;
		
		return dv;
	}

	private boolean deveValidarCampo(String codBarra, Registro registro) {
		
		boolean deveValidar = true;
		// An empty code is never validated, and only lengths 8, 12, 13 and 14 are checked; other
		// lengths pass silently.
		deveValidar = (Campo.verificaVazio(codBarra)) ? false : true;

		deveValidar = deveValidar && (8 == codBarra.length() 
					|| 12 == codBarra.length()
					|| 13 == codBarra.length()
					|| 14 == codBarra.length());
		
		//no registro 0200, valida o campo somente se houver registro filho 0220
		if (deveValidar && registro.getMetadadosRegistro().getId().equals("0200"))
		{
			FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("ID_PAI", registro.getId().toString(), EnumComparadores.IGUAL);

			try 
			{
				// A 0200 record is checked only when at least one 0220 has it as ID_PAI. If the
				// count query fails, the earlier true stands and the code is validated.
				long qtd = persistencia.getRegistroDAO().selecionarQuantidadeRegistros(descritor.getMetadadosRegistro("0220"), Arrays.asList(filtro));
				deveValidar = qtd > 0;
		    } catch (ExcecaoAcessoPersistencia e) {
		    	e.printStackTrace();
		    }
			
		}
		return deveValidar;
	}


}
