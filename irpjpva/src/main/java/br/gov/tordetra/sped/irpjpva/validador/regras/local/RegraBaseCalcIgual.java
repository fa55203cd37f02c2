package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * DESCRIÇÃO
 * 
 * A partir de IND_LUC_EXP (Registro 0020) calcula a Base de Cálculo com os valores dos registros
 * N630 e N610 filhos do mesmo pai e compara com o campo BASE_CALC.
 * Se o valor calculado for diferente do campo BASE_CALC, gera advertência.
 * 
 * Se IND_LUC_EXP for N
 * BASE CALCULO = N630 COD 3
 * - N630 COD 6 a 16, 19 e 27
 * - N630 COD 18 multiplicado por 3.33
 * 
 * Se IND_LUC_EXP for S
 * BASE CALCULO = N630 COD 3
 * - N610 COD 7, 12 e 17
 * - N610 COD 47 (x 0.75), 52 (x 0.7), 57 (x 0.5), 62 (x 0.3333), 67 (x 0.25) e 72 (x 0.125)
 * - N630 COD 6 a 16, 19 e 27
 * - N630 COD 18 multiplicado por 3.33
 **/
public class RegraBaseCalcIgual extends ValidadorAbstratoEcf implements IValidadorAoLerRegistro {

	/**
	 * Looks up the 0020 record from the session, so that record must already be stored there
	 * before any record this rule checks is read.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro reg0020 = (Registro) this.sessao.getObjetoNaSessao("Registro0020");
		String indLucExp = reg0020.getCampo("IND_LUC_EXP").getValor();

		String valorBaseCalc = registro.getCampo("BASE_CALC").getValor();
		// An empty BASE_CALC is never checked here; an empty or zero value is the concern of
		// RegraBaseCalcZero.
		if (Campo.verificaVazio(valorBaseCalc)) {
			return inconsistencias;
		}
		// Values use a decimal comma, so it is swapped for a point before parsing, e.g. "1234,56"
		// becomes 1234.56.
		BigDecimal valorBaseCalcBD = new BigDecimal(valorBaseCalc.replace(',', '.'));
		
		try {
			// The calculation runs before the empty check below, so the database lookups happen
			// even when IND_LUC_EXP is empty.
			BigDecimal valorCalculadoBD = obtemValorCalculado(registro.getIdPai(), indLucExp, this.persistencia, this.descritor);
			
			// An empty IND_LUC_EXP ends the check with no warning. Any other value that is neither
			// S nor N yields zero and is still compared.
			if (indLucExp.equals("")) {
				return inconsistencias;
			}
			
			// compareTo ignores scale, so 100.00 and 100 count as equal; equals would treat them
			// as different.
			if (valorCalculadoBD.compareTo(valorBaseCalcBD) != 0) {
				inconsistencias.add(getInconsistencia(registro, valorCalculadoBD));
			}
			
		} catch (Exception e) {
			// Any failure in the lookup or the calculation is printed and swallowed, so the record
			// gets no warning instead of an error.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	/**
	 * Realiza o cálculo da Base de Cálculo do IRPJ, de acordo com a descrição da classe.
	 * @param idPai
	 * @param indLucExp
	 * @param persistencia
	 * @param descritor
	 * @return valor calculado, zero se IND_LUC_EXP não for S nem N
	 * @throws ExcecaoAcessoPersistencia
	 */
	public static BigDecimal obtemValorCalculado(long idPai, String indLucExp, 
			IPersistencia persistencia, DescritorEscrituracao descritor) throws ExcecaoAcessoPersistencia {
		// Starts at zero, so an IND_LUC_EXP other than S or N returns zero.
		BigDecimal valorCalculadoBD = BigDecimal.ZERO;

		// All lookups run whatever the value of IND_LUC_EXP, so N610 rows are queried even in the
		// N branch, where they are not used.
		Registro regN630Cod3 = obterRegistro(idPai, "N630", "3", persistencia, descritor);
		
		Registro regN610Cod7 = obterRegistro(idPai, "N610", "7", persistencia, descritor);
		Registro regN610Cod12 = obterRegistro(idPai, "N610", "12", persistencia, descritor);
		Registro regN610Cod17 = obterRegistro(idPai, "N610", "17", persistencia, descritor);
		Registro regN610Cod47 = obterRegistro(idPai, "N610", "47", persistencia, descritor);
		Registro regN610Cod52 = obterRegistro(idPai, "N610", "52", persistencia, descritor);
		Registro regN610Cod57 = obterRegistro(idPai, "N610", "57", persistencia, descritor);
		Registro regN610Cod62 = obterRegistro(idPai, "N610", "62", persistencia, descritor);
		Registro regN610Cod67 = obterRegistro(idPai, "N610", "67", persistencia, descritor);
		Registro regN610Cod72 = obterRegistro(idPai, "N610", "72", persistencia, descritor);

		Registro regN630Cod6 = obterRegistro(idPai, "N630", "6", persistencia, descritor);
		Registro regN630Cod7 = obterRegistro(idPai, "N630", "7", persistencia, descritor);
		Registro regN630Cod8 = obterRegistro(idPai, "N630", "8", persistencia, descritor);
		Registro regN630Cod9 = obterRegistro(idPai, "N630", "9", persistencia, descritor);
		Registro regN630Cod10 = obterRegistro(idPai, "N630", "10", persistencia, descritor);
		Registro regN630Cod11 = obterRegistro(idPai, "N630", "11", persistencia, descritor);
		Registro regN630Cod12 = obterRegistro(idPai, "N630", "12", persistencia, descritor);
		Registro regN630Cod13 = obterRegistro(idPai, "N630", "13", persistencia, descritor);
		Registro regN630Cod14 = obterRegistro(idPai, "N630", "14", persistencia, descritor);
		Registro regN630Cod15 = obterRegistro(idPai, "N630", "15", persistencia, descritor);
		Registro regN630Cod16 = obterRegistro(idPai, "N630", "16", persistencia, descritor);
		Registro regN630Cod18 = obterRegistro(idPai, "N630", "18", persistencia, descritor);
		Registro regN630Cod19 = obterRegistro(idPai, "N630", "19", persistencia, descritor);
		Registro regN630Cod27 = obterRegistro(idPai, "N630", "27", persistencia, descritor);
		
		if (indLucExp.equals("S")) {
			
			valorCalculadoBD = valorCalculadoBD.add(obtemValorBigDecimal(regN630Cod3));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN610Cod7));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN610Cod12));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN610Cod17));
			
			// new BigDecimal(double) keeps the exact binary value of the double. 0.75, 0.5, 0.25
			// and 0.125 are exact as doubles, and 0.70, 0.3333 and 3.33 are built from text, so
			// these products are exactly the decimal shown.
			valorCalculadoBD = valorCalculadoBD.subtract(
					obtemValorBigDecimal(regN610Cod47).multiply(new BigDecimal(0.75)));
			valorCalculadoBD = valorCalculadoBD.subtract(
					obtemValorBigDecimal(regN610Cod52).multiply(new BigDecimal("0.70")));
			valorCalculadoBD = valorCalculadoBD.subtract(
					obtemValorBigDecimal(regN610Cod57).multiply(new BigDecimal(0.50)));
			valorCalculadoBD = valorCalculadoBD.subtract(
					obtemValorBigDecimal(regN610Cod62).multiply(new BigDecimal("0.3333")));
			valorCalculadoBD = valorCalculadoBD.subtract(
					obtemValorBigDecimal(regN610Cod67).multiply(new BigDecimal(0.25)));
			valorCalculadoBD = valorCalculadoBD.subtract(
					obtemValorBigDecimal(regN610Cod72).multiply(new BigDecimal(0.125)));

			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod6));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod7));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod8));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod9));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod10));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod11));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod12));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod13));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod14));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod15));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod16));
			
			// A VALOR of 10 takes off exactly 33.3.
			valorCalculadoBD = valorCalculadoBD.subtract(
					obtemValorBigDecimal(regN630Cod18).multiply(new BigDecimal("3.33")));
			
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod19));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod27));
			
		} else if (indLucExp.equals("N")) {
			
			valorCalculadoBD = valorCalculadoBD.add(obtemValorBigDecimal(regN630Cod3));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod6));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod7));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod8));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod9));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod10));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod11));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod12));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod13));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod14));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod15));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod16));
			
			valorCalculadoBD = valorCalculadoBD.subtract(
					obtemValorBigDecimal(regN630Cod18).multiply(new BigDecimal("3.33")));
			
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod19));
			valorCalculadoBD = valorCalculadoBD.subtract(obtemValorBigDecimal(regN630Cod27));

		}
		
		return valorCalculadoBD;
	}	
	
	/**
	 * Obtem o conteúdo BigDecimal do campo VALOR de um registro
	 * @param registro
	 * @return valor do campo, zero se o registro não existir ou o campo estiver vazio
	 */
	private static BigDecimal obtemValorBigDecimal(Registro registro) {
		// A missing row counts as zero, so codes that were not reported drop out of the sum.
		if (registro == null) {
			return BigDecimal.ZERO;
		}
		String valor = registro.getCampo("VALOR").getValor();
		if (Campo.verificaVazio(valor)) {
			return BigDecimal.ZERO;
		}
		// The decimal comma is swapped for a point here as well.
		return new BigDecimal(valor.replace(',', '.'));
	}	

	/**
	 * Obter um Registro filho, por exemplo, o Registro N610 filho do N600.
	 * A partir dos parametros, realiza uma Query com os parametros, e se encontrar 
	 * um ou mais registros filhos, retorna o primeiro ou null senão encontrar.
	 * 
	 * @param idPai
	 * @param reg
	 * @param cod
	 * @param persistencia
	 * @param descritor
	 * @return primeiro registro encontrado ou null
	 * @throws ExcecaoAcessoPersistencia
	 */
	private static Registro obterRegistro(long idPai, String reg, String cod, IPersistencia persistencia, DescritorEscrituracao descritor) throws ExcecaoAcessoPersistencia {

		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>(); 
		// The code is compared as text, so "3" would not match a stored "03".
		parametros.add(new FiltroCampoValorComparador("CODIGO", cod, EnumComparadores.IGUAL));
		parametros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(idPai), EnumComparadores.IGUAL));

		// Only the first match is used. If the same code appears more than once under one parent,
		// the other rows are ignored.
		return persistencia.getRegistroDAO().selecionarPrimeiroRegistro(descritor.getMetadadosRegistro(reg), parametros);
	}

	/**
	 * Insere informação de inconsistência
	 * @param registro
	 * @param valorCalculado
	 * @return advertência com o valor esperado
	 */
	public Inconsistencia getInconsistencia(Registro registro, BigDecimal valorCalculado) {

		String idMsg = MensagensValidador.MSG_BASE_CALC_IGUAL.name();
		Campo campo = registro.getCampo("BASE_CALC");
		
		List<String> parametros = new ArrayList<String>();
		int casasDecimais = registro.getCampo("BASE_CALC").getMetadadosCampo().getCasasDecimais();
		// The value is rounded half-up to the field's decimal places and written with a comma,
		// e.g. 1234.565 with 2 places becomes "1234,57". The same text serves as the message
		// parameter and as the expected value.
		parametros.add(valorCalculado.setScale(casasDecimais, BigDecimal.ROUND_HALF_UP).toPlainString().replace(".", ","));
		
		try {
			// The 9100 record is built only when all four context objects are present. Without
			// them only the warning is returned.
			if (this.persistencia != null && this.descritor != null && this.sessao != null && this.controleOcorrencia != null) {
				// The parent of this record is read to take PER_APUR from it.
				Registro regN030 = this.persistencia.getRegistroDAO().selecionarRegistro( 
						registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai());

				Registro9100Builder builder = new Registro9100Builder(this.descritor, registro);
				builder
					.addCampo(campo)
					.addMensagemRegra(idMsg, parametros)
					.addNomeRegra("REGRA_BASE_CALC_IGUAL")
					.addValorEsperado(parametros.get(0))
					.addPeriodoApuracao(regN030.getCampo("PER_APUR").getValor())
					.build(this.sessao, this.controleOcorrencia);
			}
		} catch (ExcecaoRegistroCorrompido | NumberFormatException
				| ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		// The warning is returned even when building the 9100 record failed.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, parametros.get(0), parametros);
	}
}
