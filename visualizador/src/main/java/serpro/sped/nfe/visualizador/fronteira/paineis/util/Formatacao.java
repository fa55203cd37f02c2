package serpro.sped.nfe.visualizador.fronteira.paineis.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Esta Classe tem a responsabilidade de formatar os valores de entradas.
 */
@SuppressWarnings("unused")
public class Formatacao {

	/**
	 * Faz a formatação da Data e Hora indo da forma default, usado no leiaute
	 * do component&eacute; com a forma "dd/MM/yyyy HH:mm:ss".
	 * 
	 * @param dt
	 *            string contendo a data no formato "yyyy-MM-dd'T'HH:mm:ss"
	 * @return string contendo a data formatada p/ "dd/MM/yyyy HH:mm:ss"
	 */
	public static String getDateTimeFormat(String dt) {
		String outStr = "";
		try {
			String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

			// Get date
			Date d = null;
			// An empty string returns "" without parsing; a null input throws inside the try and
			// also returns "".
			if (dt.equals("")) {   
				dt = null;
			} else {
				// The parser is lenient by default, so out-of-range fields roll over instead of
				// failing, e.g. month 13 becomes January of the next year.
				d = sdf.parse(dt);   

				sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");   
				outStr = sdf.format(d);   
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outStr;
	}

	/**
	 * Faz a formatação da Data e Hora vinda na forma "dd/MM/yyyy hh:mm:ss a"
	 * para a forma "dd/MM/yyyy HH:mm:ss".
	 * 
	 * @param dt
	 *            string contendo a data no formato "dd/MM/yyyy hh:mm:ss a"
	 * @return string contendo a data formatada p/ "dd/MM/yyyy HH:mm:ss"
	 */
	public static String getDateTimeFormat2(String dt) {
		String outStr = "";
		try {
			// The AM/PM marker is parsed in the default locale, so "AM" and "PM" are only accepted
			// when that locale uses those words.
			String DATE_FORMAT = "dd/MM/yyyy hh:mm:ss a";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

			// Get date
			Date d = null;
			// An empty input returns ""; text that does not match the pattern is logged and also
			// gives "".
			if (dt.equals("")) {  
				dt = null;
			} else {
				d = sdf.parse(dt);   

				sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");   
				outStr = sdf.format(d);  
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outStr;
	}

	/**
	 * Faz a formatação da Data vindo da forma default, usado no leiaute do
	 * component&eacute; com a forma "dd/MM/yyyy".
	 * 
	 * @param dt
	 *            string contendo a data no formato "yyyy-MM-dd"
	 * @return string contendo a data formatada p/ "dd/MM/yyyy"
	 */
	public static String getDateFormat(String dt) {
		String outStr = "";
		try {
			String DATE_FORMAT = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

			// Get date
			Date d = null;
			// An empty input returns ""; a null input or any parse failure is logged and also
			// gives "".
			if (dt.equals("")) {
				dt = null;
			} else {
				d = sdf.parse(dt);   

				sdf = new SimpleDateFormat("dd/MM/yyyy");  
				outStr = sdf.format(d);
			}  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outStr;
	}

	/**
	 * Insere uma '/' (barra) entre os dois primeiros e os dois caracteres
	 * seguintes da data sem formatação, ficando como "aa/bb".
	 * 
	 * @param dt2
	 *            string contendo a data sem formatação
	 * @return string contendo a data formatada p/ "aa/bb"
	 */
	public static String getDateFormat2(String dt2) {
		String outStr = "";
		try {
			// Inputs shorter than 4 chars throw and are logged, returning ""; any chars after the
			// fourth are ignored.
			outStr = outStr + dt2.substring(0, 2) + "/" + dt2.substring(2, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outStr;
	}

	/**
	 * Formata uma "ChaveDeAcesso" indo da forma default, sem nenhuma
	 * formatação.
	 * 
	 * @param ca
	 *            string contendo a "ChaveDeAcesso" p/ ser formatada no padr&atilde;o:
	 *            "aa-bbbb-cc.ddd.eee/ffff-gg-hh-iii-jjj.kkk.lll-mmm.nnn.ooo-p"
	 * @return string contendo a "ChaveDeAcesso" formatada
	 */
	public static String formatarChaveAcesso(String ca) {
		String outStr = "";
		try {
			// Needs at least 44 chars; a shorter key throws inside the try and the method returns
			// "" with nothing logged, and chars after the 44th are dropped.
			outStr = outStr + ca.substring(0, 2) + "-" + ca.substring(2, 6)
					+ "-" + ca.substring(6, 8) + "." + ca.substring(8, 11)
					+ "." + ca.substring(11, 14) + "/" + ca.substring(14, 18)
					+ "-" + ca.substring(18, 20) + "-" + ca.substring(20, 22)
					+ "-" + ca.substring(22, 25) + "-" + ca.substring(25, 28)
					+ "." + ca.substring(28, 31) + "." + ca.substring(31, 34)
					+ "-" + ca.substring(34, 37) + "." + ca.substring(37, 40)
					+ "." + ca.substring(40, 43) + "-" + ca.substring(43, 44);
		} catch (Exception e) { }
		return outStr;
	}
	
	/**
	 * Formata uma "ChaveDeAcesso" indo da forma default, sem nenhuma
	 * formatação.
	 * 
	 * @param ca
	 *            string contendo a "ChaveDeAcesso" p/ ser formatada no padr&atilde;o:
	 *            "aa-bbbb-cc.ddd.eee/ffff-gg-hh-iii-jjj.kkk.lll-m-nn.ooo.ppp-q"
	 * @return string contendo a "ChaveDeAcesso" formatada
	 */
	public static String formatarChaveAcesso2(String ca) {
		String outStr = "";
		try {
			// Same 44-char rule as formatarChaveAcesso; it differs only in splitting chars 34 to
			// 37 into a single digit and a pair.
			outStr = outStr + ca.substring(0, 2) + "-" + ca.substring(2, 6)
					+ "-" + ca.substring(6, 8) + "." + ca.substring(8, 11)
					+ "." + ca.substring(11, 14) + "/" + ca.substring(14, 18)
					+ "-" + ca.substring(18, 20) + "-" + ca.substring(20, 22)
					+ "-" + ca.substring(22, 25) + "-" + ca.substring(25, 28)
					+ "." + ca.substring(28, 31) + "." + ca.substring(31, 34)
					+ "-" + ca.substring(34, 35) + "-" + ca.substring(35, 37) + "." + ca.substring(37, 40) + "." +
					ca.substring(40, 43) + "-" + ca.substring(43, 44);
		} catch (Exception e) { }
		return outStr;
	}


	/**
	 * Formata uma numero CPF indo da forma default, sem nenhuma formatação.
	 * 
	 * @param cpf
	 *            string contendo o CPF # no padr&atilde;o: "aaa.bbb.ccc-dd"
	 * @return string contendo o CPF formatado
	 */
	public static String formatarCPF(String cpf) {
		String outStr = "";
		int tamanhoCPF = cpf.length();

		try {
			if (tamanhoCPF < 11) {
				char[] charArray = new char[11];
				// For a short input this copies only length-1 chars and then appends NUL chars
				// from index length up to 11, so the result is always 11 chars long; an empty
				// input makes the count -1 and throws, which the catch turns into "".
				cpf.getChars(0, (tamanhoCPF - 1), charArray, 0);
				for (int count = tamanhoCPF; count < charArray.length; count++) {
					cpf = cpf + charArray[count];
				}
			}
			outStr = outStr + cpf.substring(0, 3) + "." + cpf.substring(3, 6)
					+ "." + cpf.substring(6, 9) + "-" + cpf.substring(9, 11);
		} catch (Exception e) { 
		}
		return outStr;
	}

	/**
	 * Formata uma numero CNPJ indo da forma default, sem nenhuma formatação.
	 * 
	 * @param cnpj
	 *            string contendo o CNPJ # no padr&atilde;o:
	 *            "aa.bbb.ccc/dddd-ee"
	 * @return string contendo a CNPJ formatado
	 */
	public static String formatarCNPJ(String cnpj) {
		String outStr = "";
		int tamanhoCNPJ = cnpj.length();

		try {
			if (tamanhoCNPJ < 14) {
				char[] charArray = new char[14];
				// Same padding as the CPF version: the last input char is not copied, NUL chars
				// fill up to 14, and an empty input throws and yields "".
				cnpj.getChars(0, (tamanhoCNPJ - 1), charArray, 0);
				for (int count = tamanhoCNPJ; count < charArray.length; count++) {
					cnpj = cnpj + charArray[count];
				}
			}
			outStr = outStr + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5)
					+ "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12)
					+ "-" + cnpj.substring(12, 14);
		} catch (Exception e) {  
		}
		return outStr;
	}
	
	/**
	 * Formata uma numero CNPJ indo da forma default, sem nenhuma formatação.
	 * 
	 * @param cnpj
	 *            string contendo o CNPJ # no padr&atilde;o:
	 *            "aa.bbb.ccc/dddd-ee"
	 * @return string contendo a CNPJ formatado
	 */
	public static String formatarCNPJCertificado(String cnpj) {
		String outStr = "";
		int tamanhoCNPJ = cnpj.length();

		// These two values are codes for a missing field and an invalid certificate, so they get
		// messages instead of a formatted number.
		if(cnpj.equals("0")){
			outStr = "Informa\ufffd\ufffdo inexistente no certificado.";
		}else if(cnpj.equals("1")){
			outStr = "Certificado n\ufffdo v\ufffdlido.";
		}else{			
			try {
				if (tamanhoCNPJ < 14) {
					char[] charArray = new char[14];
					// Same padding to 14 chars as formatarCNPJ; only the literal values "0" and
					// "1" skip it and get the fixed messages above.
					cnpj.getChars(0, (tamanhoCNPJ - 1), charArray, 0);
					for (int count = tamanhoCNPJ; count < charArray.length; count++) {
						cnpj = cnpj + charArray[count];
					}
				}
				outStr = outStr + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5)
						+ "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12)
						+ "-" + cnpj.substring(12, 14);
			} catch (Exception e) {  
			}
		}
		return outStr;
	}
	
	public static String formatarCampoDataCertificado(String strCampoDataSemFormatacao){
		SimpleDateFormat FORMATO_DD_MM_YYYY;
		SimpleDateFormat FORMATO_HORA;
		Date dataAFormatar;
		
		 try {
			 
			 // Month names are written in Portuguese, e.g. "05 de janeiro de 2015 - 13:45:00".
			 FORMATO_HORA = new SimpleDateFormat("dd 'de' MMMM 'de' yyyy '-' HH:mm:ss", new Locale("pt","BR"));
			 // Parses the text produced by Date.toString(), e.g. "Mon Jan 05 13:45:00 BRT 2015",
			 // so the day and month names must be English whatever the default locale is.
			 FORMATO_DD_MM_YYYY = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
			 
			dataAFormatar = FORMATO_DD_MM_YYYY.parse(strCampoDataSemFormatacao);
			 
			return FORMATO_HORA.format(dataAFormatar);
		} catch (ParseException e) { 
			e.printStackTrace();
		} 
		return "";
	}
		public static String formatarCamposEmissorAssunto (String strValorCampo){
			String strValorFormatado = "";			
			
			// A null input throws here, since nothing catches the call.
			for(int i=0; i<strValorCampo.length(); i++){
				// After a comma the index skips one more char, so the usual blank in ", " is
				// dropped and each comma and its blank together give a single line break.
				if(strValorCampo.substring(i, i+1).equals(",")){						
					strValorFormatado+= "\n";
					i++;			
				}else if(strValorCampo.substring(i, i+1).equals(" ")){
					// A blank that does not follow a comma also breaks the line, so a name with
					// inner blanks spans several lines, e.g. "Prado da" becomes two lines.
					strValorFormatado+= "\n";
				}else{
					strValorFormatado+= strValorCampo.substring(i, i+1);
				}
			}
			
			return strValorFormatado;
	}

	/**
	 * Formata um numero Telefone indo da forma default, sem nenhuma formatação.
	 * 
	 * @param tel
	 *            string contendo o tel # no padr&atilde;o: "(aa)bbbb-cccc"
	 * @return string contendo a tel formatado
	 */
	public static String formatarTEL(String tel) {
		String outStr = "";
		try {
			// Ten digits give "(aa)bbbb-cccc", nine give "(aa)bbb-cccc", eight give "bbbb-cccc",
			// and any other length is returned as it came; a null input returns "".
			if (tel.length() == 10)
				outStr = outStr + "(" + tel.substring(0, 2) + ")"
						+ tel.substring(2, 6) + "-" + tel.substring(6);
			else if (tel.length() == 9)
				outStr = outStr + "(" + tel.substring(0, 2) + ")"
						+ tel.substring(2, 5) + "-" + tel.substring(5);
			else if (tel.length() == 8)
				outStr = outStr + tel.substring(0, 4) + "-" + tel.substring(4);
			else
				outStr = outStr + tel;
		} catch (Exception e) {
		}
		return outStr;
	}

	/**
	 * @return string fixa com um nome.
	 */
	public static String getOuts() {
		return ("Quintaluz Sistemas");
	}

	/**
	 * Formata uma numero Cep indo da forma default, sem nenhuma formatação.
	 * 
	 * @param cep
	 *            string contendo o CEP # no padr&atilde;o: "aa.bbb-ccc"
	 * @return string contendo o CEP formatado
	 */
	public static String formatarCEP(String cep) {
		String outStr = "";
		int tamanhoCEP = cep.length();

		try {
			if (tamanhoCEP < 8) {
				// The buffer is 10 long, so a short CEP is padded with NUL chars up to 10 chars,
				// which still covers substring(5, 8); an empty input throws and returns "".
				char[] charArray = new char[10];
				cep.getChars(0, (tamanhoCEP - 1), charArray, 0);
				for (int count = tamanhoCEP; count < charArray.length; count++) {
					cep = cep + charArray[count];
				}
			}
			outStr = outStr + cep.substring(0, 2) + "." + cep.substring(2, 5)
					+ "-" + cep.substring(5, 8);
		} catch (Exception e) {
		}
		return outStr;
	}

	/**
	 * Acrescenta '&lt;' ao final da string informada.
	 * 
	 * @param css
	 *            String a complementar
	 * @return a string acrescida de '&lt;'.
	 */
	public static String insereCSS1(String css) {
		String outStr = css;
		try {
			outStr = outStr + "<";
		} catch (Exception e) {
		}
		return outStr;
	}

	/**
	 * Acrescenta '&gt;' ao final da string informada.
	 * 
	 * @param css
	 *            String a complementar
	 * @return a string acrescida de '&gt;'.
	 */
	public static String insereCSS2(String css) {
		String outStr = css;
		try {
			outStr = outStr + ">";
		} catch (Exception e) {
		}
		return outStr;
	}

	/**
	 * Main usado para testes.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		Formatacao sw = new Formatacao();
		String strNomeTeste = "Joana, Maria, Prado da, Costa";
	}

}
