/*
 * Holds one bookkeeping file's identification data, period, whole-file hashes and selected record
 * blocks, then turns them into a hand-built JSON text. Callers fill it through setters. Date
 * setters format the Date at once, and each hashMd5_ setter stores the MD5 of the text it
 * receives. printObjetoJSon then reads everything back through the getters, Base64-encodes the
 * record blocks and returns the JSON. A static debug flag, shared by every instance, decides
 * whether that method also prints its output to the console.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.entidades;

import br.gov.tordetra.comum.hash.UtilitarioHash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PreValidador extends JSONObject {

	/**
	 * Static, so a change affects every PreValidador in the JVM. When true, printObjetoJSon prints
	 * both the returned JSON and a second copy in which most record blocks are left unencoded.
	 */
	public static boolean versaoDepuracao = false;
	 


	public static boolean isVersaoDepuracao() {
		return versaoDepuracao;
	}

	public static void setVersaoDepuracao(boolean versaoDepuracao) {
		PreValidador.versaoDepuracao = versaoDepuracao;
	}


		private static Logger LOGGER = Logger.getLogger(PreValidador.class.getName());

		/**
		 * This field has no initial value, unlike the other text fields here, which start as "".
		 * An unset ufSefaz therefore shows up as the word null inside the quotes in
		 * printObjetoJSon's output.
		 */
		private String ufSefaz;
		
		private String ni = "";
		private String ie =	"";
		/**
		 * Holds the already formatted text, not a Date. The setter fills it from
		 * retornaDataEmTimeStampString, so it stays "" until set.
		 */
		private String dataInicioEsc =	"";
		private String dataFimEsc =	"";
		private String perfilContribuinte = "";
		private String hashSha1EscrituracaoSemAssinatura = "";
		private String hashMd5Escrituracao = "";
		/**
		 * The record block fields keep the text exactly as set. Base64 is applied only when a
		 * getter is called with b64 true, or always for registro0000.
		 */
		private String registro0000 = "";
		private String registrosE100eFilhos = "";
		/**
		 * Each hashMd5_ field holds what md5GeradoDeString returned for the setter's argument.
		 * That is "" for empty text, or null if the digest could not be made.
		 */
		private String hashMd5_registrosE100eFilhos = "";
		private String registrosE200eFilhos = "";
		private String hashMd5_registrosE200eFilhos = "";
		private String registros1200eFilhos = "";
		private String hashMd5_registros1200eFilhos = "";
		private String registros1900eFilhos = "";
		private String hashMd5_registros1900eFilhos = "";
		private String registros1960 = "";
		private String hashMd5_registros1960 = "";
		private String registros1970eFilhos = "";
		private String hashMd5_registros1970eFilhos = "";
		private String registro1980 = "";
		private String hashMd5_registro1980 = "";
		private String encoding = "UTF-8";
		
		
		public String getEncoding() {
			return encoding;
		}


		public void setEncoding(String encodingASetar) {
			this.encoding = encodingASetar;
		}
		
		
		
		public String getUfSefaz() {
			return ufSefaz;
		}

		public void setUfSefaz(String ufSefaz) {
			this.ufSefaz =  ufSefaz;
		}

		public String getNi() {
			return ni;
		}

		public void setNi(String ni) {
			this.ni = ni;
		}

		public String getIe() {
			return ie;
		}

		public void setIe(String ie) {
			this.ie = ie;
		}

		public String getDataInicioEsc() {
			return dataInicioEsc;
		}

		/**
		 * The Date is converted at once by retornaDataEmTimeStampString. Only the formatted text
		 * is kept, and the getter returns that text.
		 */
		public void setDataInicioEsc(Date dataInicioEsc) {
			this.dataInicioEsc = retornaDataEmTimeStampString(dataInicioEsc);
		}

		public String getDataFimEsc() {
			return dataFimEsc;
		}

		public void setDataFimEsc(Date dataFimEsc) {
			this.dataFimEsc = retornaDataEmTimeStampString(dataFimEsc);
		}

		public String getPerfilContribuinte() {
			return perfilContribuinte;
		}

		public void setperfilContribuinte(String perfilContribuinte) {
			this.perfilContribuinte = perfilContribuinte;
		}

		public String getHashSha1EscrituracaoSemAssinatura() {
			return hashSha1EscrituracaoSemAssinatura;
		}

		public void setHashSha1EscrituracaoSemAssinatura(String hashSha1EscrituracaoSemAssinatura) {
			this.hashSha1EscrituracaoSemAssinatura = hashSha1EscrituracaoSemAssinatura;
		}

		public String getHashMd5Escrituracao() {
			return hashMd5Escrituracao;
		}

		public void setHashMd5Escrituracao(String hashMd5Escrituracao) {
			this.hashMd5Escrituracao = hashMd5Escrituracao;
		}

		/**
		 * Unlike the other block getters, this one takes no flag and always returns the Base64
		 * form. An empty block stays "".
		 */
		public String getRegistro0000() {
			return retornaStringEmBase64(registro0000);
		}

		public void setRegistro0000(String registro0000) {
			this.registro0000 = registro0000;
		}

		/**
		 * With b64 true the block is returned as Base64 of its UTF-8 bytes; with false it is
		 * returned as stored. Both JSON forms built by printObjetoJSon go through this choice.
		 */
		public String getRegistrosE100eFilhos(boolean b64) {
			if(b64)
			return retornaStringEmBase64(registrosE100eFilhos);
			else
				return registrosE100eFilhos;
		}

		public void setRegistrosE100eFilhos(String registrosE100eFilhos) {
			this.registrosE100eFilhos = registrosE100eFilhos;
		}

		public String getHashMd5_registrosE100eFilhos() {
			return hashMd5_registrosE100eFilhos;
		}

		/**
		 * The argument is the text to hash, not a finished hash. Passing an already computed MD5
		 * would store the MD5 of that hex text instead.
		 */
		public void setHashMd5_registrosE100eFilhos(String hashMd5_registrosE100eFilhos) {
			this.hashMd5_registrosE100eFilhos = md5GeradoDeString(hashMd5_registrosE100eFilhos);
		}

		public String getRegistrosE200eFilhos( boolean b64 ) {
			if(b64)
			return retornaStringEmBase64(registrosE200eFilhos);
			else 
				return registrosE200eFilhos;
		}

		public void setRegistrosE200eFilhos(String registrosE200eFilhos) {
			this.registrosE200eFilhos = registrosE200eFilhos;
		}

		public String getHashMd5_registrosE200eFilhos() {
			return hashMd5_registrosE200eFilhos;
		}

		public void setHashMd5_registrosE200eFilhos(String hashMd5_registrosE200eFilhos) {
			this.hashMd5_registrosE200eFilhos = md5GeradoDeString(hashMd5_registrosE200eFilhos);
		}

		public String getRegistros1200eFilhos( boolean b64 ) {
			if(b64)
				return retornaStringEmBase64(registros1200eFilhos);
			else
				return registros1200eFilhos;
		}

		public void setRegistros1200eFilhos(String registros1200eFilhos) {
			this.registros1200eFilhos = registros1200eFilhos;
		}

		public String getHashMd5_registros1200eFilhos() {
			return hashMd5_registros1200eFilhos;
		}

		public void setHashMd5_registros1200eFilhos(String hashMd5_registros1200eFilhos) {
			this.hashMd5_registros1200eFilhos = md5GeradoDeString(hashMd5_registros1200eFilhos);
		}

		public String getRegistros1900eFilhos( boolean b64 ) {
			if(b64)
				return  retornaStringEmBase64(registros1900eFilhos);
			else
				return registros1900eFilhos;
		}

		public void setRegistros1900eFilhos(String registros1900eFilhos) {
			this.registros1900eFilhos = registros1900eFilhos;
		}

		public String getHashMd5_registros1900eFilhos() {
			return hashMd5_registros1900eFilhos;
		}

		public void setHashMd5_registros1900eFilhos(String hashMd5_registros1900eFilhos) {
			this.hashMd5_registros1900eFilhos = md5GeradoDeString(hashMd5_registros1900eFilhos);
		}

		public String getRegistros1960( boolean b64 ) {
			if(b64)
				return retornaStringEmBase64(registros1960);
			else
				return registros1960;
		}

		public void setRegistros1960(String registros1960) {
			this.registros1960 = registros1960;
		}

		public String getHashMd5_registros1960() {
			return hashMd5_registros1960;
		}

		public void setHashMd5_registros1960(String hashMd5_registros1960) {
			this.hashMd5_registros1960 = md5GeradoDeString(hashMd5_registros1960);
		}

		public String getRegistros1970eFilhos( boolean b64 ) {
			if(b64)
				return retornaStringEmBase64(registros1970eFilhos);
			else 
				return registros1970eFilhos;
		}

		public void setRegistros1970eFilhos(String registros1970eFilhos) {
			this.registros1970eFilhos = registros1970eFilhos;
		}

		public String getHashMd5_registros1970eFilhos() {
			return hashMd5_registros1970eFilhos;
		}

		public void setHashMd5_registros1970eFilhos(String hashMd5_registros1970eFilhos) {
			this.hashMd5_registros1970eFilhos = md5GeradoDeString(hashMd5_registros1970eFilhos);
		}

		public String getRegistro1980( boolean b64 ) {
			if(b64)
				return retornaStringEmBase64(registro1980);
			else
				return registro1980;
		}

		public void setRegistro1980(String registro1980) {
			this.registro1980 = registro1980;
		}

		public String getHashMd5_registro1980() {
			return hashMd5_registro1980;
		}

		public void setHashMd5_registro1980( String hashMd5_registro1980) {
			this.hashMd5_registro1980 = md5GeradoDeString(hashMd5_registro1980);
		}
		
		

		/**
		 * A new SimpleDateFormat is built on every call. The quoted 'T' and 'Z' are printed
		 * literally, so the output always ends in Z. The hour fields, however, come from the JVM's
		 * default time zone.
		 */
		public String retornaDataEmTimeStampString(Date dataARetornar) {
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			String dataFormatada = dateFormat.format(dataARetornar);
			return dataFormatada;
		}

		/**
		 * Empty input returns "" before encoding, so empty blocks stay empty in the JSON. A null
		 * argument throws NullPointerException at isEmpty. Bytes are always taken as UTF-8.
		 */
		public static String retornaStringEmBase64(String stringACodificarB64) {
			
			if(stringACodificarB64.isEmpty()) {
				return  "";
			}
			
			
			String textoSerializado =
			Base64.getEncoder().encodeToString(stringACodificarB64.getBytes(StandardCharsets.UTF_8));
			return textoSerializado;
			
		}

		/**
		 * This undoes retornaStringEmBase64 for a given string. The decoded bytes are read with
		 * the platform default charset, and input that is not Base64 makes the decoder throw
		 * IllegalArgumentException.
		 */
		public static String decodificaStringB64(String stringCodificada) {
			
			String textoCodificado = 
			new String(Base64.getDecoder().decode(stringCodificada));
			
			return textoCodificado;
		}
		
		/**
		 * Empty text yields "" without hashing. Otherwise the text's bytes in the platform default
		 * charset are digested and formatted by UtilitarioHash.formataHash. Each failure is
		 * reported on the console and the method returns null.
		 */
		public String md5GeradoDeString(String texto) {
			if(texto.isEmpty()) {
				return "";
			}

			try {
				// The "SUN" provider is asked for by name, so a JVM without it raises
				// NoSuchProviderException, which is caught below.
				MessageDigest messageDigest = MessageDigest.getInstance("MD5", "SUN");
				byte[] hash = messageDigest.digest(texto.getBytes());
				return UtilitarioHash.formataHash(hash);
			} catch (NoSuchAlgorithmException e) {
				System.out.println("Algoritmo do Criptografia não encontrado");
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
				System.out.println("Provedor de Criptografia não encontrado");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Erro não Identificado");
			}
			// Reached only after one of the catches, so callers must be ready for a null hash.
			return null;
		}
		
		
		/**
		 * Each value goes between double quotes as the getter returns it. Field order is fixed,
		 * and the last pair has no trailing comma.
		 */
		public static String printObjetoJSon(PreValidador obj) {
			String json = ""; 
			
			// In this copy most blocks are left unencoded, but registro0000, registros1960 and
			// registro1980 still come out as Base64. The copy is used only by the debug print
			// below.
			String jSonSemB64 = 
			"{\n" 
			+ "\"ufSefaz\":" + "\""+ obj.getUfSefaz() + "\"," +"\n" 
			+ "\"ni\":" + "\"" + obj.getNi() + "\"," + "\n" 
			+ "\"ie\":" + "\"" + obj.getIe()+ "\","+ "\n" 
			+ "\"dataInicioEsc\":" + "\"" + obj.getDataInicioEsc() + "\"," +"\n" 
			+ "\"dataFimEsc\":" +"\"" + obj.getDataFimEsc() + "\"," + "\n" 
			+ "\"perfilContribuinte\":" + "\"" + obj.getPerfilContribuinte()+ "\"," + "\n" 
			+ "\"hashSha1EscrituracaoSemAssinatura\":" + "\"" + obj.getHashSha1EscrituracaoSemAssinatura() + "\","+ "\n" 
			+ "\"hashMd5Escrituracao\":" + "\"" + obj.getHashMd5Escrituracao() + "\","+ "\n" 
			+ "\"registro0000\":" + "\"" + obj.getRegistro0000() + "\","+ "\n" 
			+ "\"registrosE100eFilhos\":" + "\"" + obj.getRegistrosE100eFilhos(false) + "\","+ "\n" 
			+ "\"hashMd5_registrosE100eFilhos\":"+ "\"" + obj.getHashMd5_registrosE100eFilhos()+ "\"," + "\n" 
			+ "\"registrosE200eFilhos\":" + "\"" + obj.getRegistrosE200eFilhos(false) + "\","+ "\n" 
			+ "\"hashMd5_registrosE200eFilhos\":" + "\"" + obj.getHashMd5_registrosE200eFilhos()+ "\"," + "\n" 
			+ "\"registros1200eFilhos\":" + "\"" + obj.getRegistros1200eFilhos(false) + "\""+ "," + "\n" 
			+ "\"hashMd5_registros1200eFilhos\":" + "\""+ obj.getHashMd5_registros1200eFilhos()+ "\","+ "\n" 
			+ "\"registros1900eFilhos\":" + "\"" + obj.getRegistros1900eFilhos(false) + "\","+ "\n" 
			+ "\"hashMd5_registros1900eFilhos\":" + "\""+ obj.getHashMd5_registros1900eFilhos()+ "\","+ "\n"
			+ "\"registros1960\":" + "\"" + obj.getRegistros1960(true) + "\","+ "\n" 
			+ "\"hashMd5_registros1960\":"+ "\""+ obj.getHashMd5_registros1960()+ "\"," + "\n" 
			+ "\"registros1970eFilhos\":" + "\"" + obj.getRegistros1970eFilhos(false) + "\"," + "\n" 
			+ "\"hashMd5_registros1970eFilhos\":" + "\""+ obj.getHashMd5_registros1970eFilhos()+ "\","+ "\n" 
			+ "\"registro1980\":" + "\"" + obj.getRegistro1980(true) + "\","+ "\n" 
			+ "\"hashMd5_registro1980\":"+ "\""+ obj.getHashMd5_registro1980()+ "\""+ "\n" 
			+ "}";
			
			// The returned form Base64-encodes every record block, while the identification
			// fields, dates and hashes are written as plain text.
			json = 
			"{\n" 
			+ "\"ufSefaz\":" + "\""+ obj.getUfSefaz() + "\"," +"\n" 
			+ "\"ni\":" + "\"" + obj.getNi() + "\"," + "\n" 
			+ "\"ie\":" + "\"" + obj.getIe()+ "\","+ "\n" 
			+ "\"dataInicioEsc\":" + "\"" + obj.getDataInicioEsc() + "\"," +"\n" 
			+ "\"dataFimEsc\":" +"\"" + obj.getDataFimEsc() + "\"," + "\n" 
			+ "\"perfilContribuinte\":" + "\"" + obj.getPerfilContribuinte()+ "\"," + "\n" 
			+ "\"hashSha1EscrituracaoSemAssinatura\":" + "\"" + obj.getHashSha1EscrituracaoSemAssinatura() + "\","+ "\n" 
			+ "\"hashMd5Escrituracao\":" + "\"" + obj.getHashMd5Escrituracao() + "\","+ "\n" 
			+ "\"registro0000\":" + "\"" + obj.getRegistro0000() + "\","+ "\n" 
			+ "\"registrosE100eFilhos\":" + "\"" + obj.getRegistrosE100eFilhos(true) + "\","+ "\n" 
			+ "\"hashMd5_registrosE100eFilhos\":"+ "\"" + obj.getHashMd5_registrosE100eFilhos()+ "\"," + "\n" 
			+ "\"registrosE200eFilhos\":" + "\"" + obj.getRegistrosE200eFilhos(true) + "\","+ "\n" 
			+ "\"hashMd5_registrosE200eFilhos\":" + "\"" + obj.getHashMd5_registrosE200eFilhos()+ "\"," + "\n" 
			+ "\"registros1200eFilhos\":" + "\"" + obj.getRegistros1200eFilhos(true) + "\""+ "," + "\n" 
			+ "\"hashMd5_registros1200eFilhos\":" + "\""+ obj.getHashMd5_registros1200eFilhos()+ "\","+ "\n" 
			+ "\"registros1900eFilhos\":" + "\"" + obj.getRegistros1900eFilhos(true) + "\","+ "\n" 
			+ "\"hashMd5_registros1900eFilhos\":" + "\""+ obj.getHashMd5_registros1900eFilhos()+ "\","+ "\n"
			+ "\"registros1960\":" + "\"" + obj.getRegistros1960(true) + "\","+ "\n" 
			+ "\"hashMd5_registros1960\":"+ "\""+ obj.getHashMd5_registros1960()+ "\"," + "\n" 
			+ "\"registros1970eFilhos\":" + "\"" + obj.getRegistros1970eFilhos(true) + "\"," + "\n" 
			+ "\"hashMd5_registros1970eFilhos\":" + "\""+ obj.getHashMd5_registros1970eFilhos()+ "\","+ "\n" 
			+ "\"registro1980\":" + "\"" + obj.getRegistro1980(true) + "\","+ "\n" 
			+ "\"hashMd5_registro1980\":"+ "\""+ obj.getHashMd5_registro1980()+ "\""+ "\n" 
			+ "}";
			
			// Printing happens only while the static debug flag is set. The returned value is the
			// same either way.
			if(isVersaoDepuracao()) {	
				System.out.println(json);
				System.out.println("-----------------------------------------------------------------");
				System.out.println(jSonSemB64);
			}
			return json;
			
		}
	
}
