package br.gov.tordetra.sped.contabilpva.nucleo.util.transmissao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ContadorAssinante;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.EcdSubstituida;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.ArrayList;
import java.util.List;

public class TransmissaoUtils {

	public static final String PREFIXO_LISTA_ECDS_SERVER = "[LSRV]";
	public static final String PREFIXO_LISTA_CONTABILISTAS_ASSINANTES = "[CANV]";
	private static final String DELIMITADOR_CAMPO = ";";
	private static final String DELIMITADOR_LINHA_ECD = "|";

	/**
	 * Método responsável por Decodificar a entrada e extrair uma lista de
	 * Objetos da classe EcdSubstituida. A entrada começa com [LSRV], as ECDs
	 * são separadas por "|" e os seis campos de cada ECD por ";", sendo o
	 * primeiro campo o CNPJ:
	 * 
	 * [LSRV]CNPJ;campo2;campo3;campo4;campo5;campo6|CNPJ;...|
	 *
	 * Entradas vazias ou fora desse formato resultam em lista vazia.
	 *
	 * @param entrada
	 * @return List<EcdSubstituida>
	 */

	public static List<EcdSubstituida> decodeListSusbstituidas(String entrada) {
		List<EcdSubstituida> retorno = new ArrayList<EcdSubstituida>();
		EcdSubstituida ecd;
		List<String> ecdsList = new ArrayList<String>();
		// Null and empty input return an empty list rather than failing.
		if (entrada == null || entrada.isEmpty()) {
			return retorno;
		} else if (entrada.contains(DELIMITADOR_CAMPO) && entrada.contains(DELIMITADOR_LINHA_ECD)
				&& entrada.startsWith(PREFIXO_LISTA_ECDS_SERVER)) {
			// ideia é retirar a tag inicial
			entrada = entrada.replace(PREFIXO_LISTA_ECDS_SERVER, "");
			// separa a String em elementos da lista a partir "|"
			String delimEcd = "[" + DELIMITADOR_LINHA_ECD + "]";
			// The delimiter is wrapped as a character class because a bare "|" is regex
			// alternation and would split between every character. A trailing "|" yields no empty
			// last token, since split drops trailing empties.
			String tokens[] = entrada.split(delimEcd);
			for (int i = 0; i < tokens.length; i++) {
				ecdsList.add(tokens[i]);
			}
			// separa cada item e preenche objeto EcdSubstituida e insere na
			// lista de retorno
			String delimCampo = "[" + DELIMITADOR_CAMPO + "]";
			for (String e : ecdsList) {
				String[] tokensCampo = e.split(delimCampo);
				// Every ECD must carry at least six fields; fewer throws
				// ArrayIndexOutOfBoundsException. Empty middle fields are kept because they are
				// not trailing, so "X;;a;b;c;d" gives an empty second field. A trailing empty
				// sixth field is dropped and fails here.
				ecd = new EcdSubstituida(Formatador.getCNPJFormatado(tokensCampo[0]), tokensCampo[1], tokensCampo[2],
						tokensCampo[3], tokensCampo[4], tokensCampo[5]);
				retorno.add(ecd);
			}
			return retorno;
		} else {
			return retorno;
		}
	}

	/**
	 * Método responsável por obter a lista de hashs das ECDs substituídas.
	 *
	 * @param ecds
	 *            lista de {@code EcdSubstituida}.
	 * @return {@code List<String>} lista de {@code String} correspondentes aos
	 *         hashs.
	 */
	public static List<String> obterListaHashs(List<EcdSubstituida> ecds) {
		List<String> hashList = new ArrayList<String>();
		// A null list throws NullPointerException. The order follows the input, and null hashes
		// are kept.
		for (EcdSubstituida ecdSubstituida : ecds) {
			hashList.add(ecdSubstituida.getHash());
		}
		return hashList;
	}

	/**
	 * Método responsável por Decodificar a entrada e extrair uma lista de
	 * Objetos de String. A entrada começa com [CANV] e os CPFs dos contadores
	 * assinantes são separados por "|":
	 * 
	 * [CANV]CPF|CPF|CPF|
	 *
	 * Entradas vazias ou fora desse formato resultam em lista vazia.
	 *
	 * @param entrada
	 * @return List<String>
	 */
	public static List<String> decodeListCpfContadores(String entrada) {
		List<String> contadoresEcd = new ArrayList<String>();
		if (entrada == null || entrada.isEmpty()) {
			return contadoresEcd;
		} else if (entrada.contains(DELIMITADOR_LINHA_ECD) && entrada.startsWith(PREFIXO_LISTA_CONTABILISTAS_ASSINANTES)) {
			// ideia é retirar a tag inicial
			entrada = entrada.replace(PREFIXO_LISTA_CONTABILISTAS_ASSINANTES, "");
			// separa a String em elementos da lista a partir "|"
			String delimitadorContador = "[" + DELIMITADOR_LINHA_ECD + "]";
			String tokens[] = entrada.split(delimitadorContador);
			for (int i = 0; i < tokens.length; i++) {
				contadoresEcd.add(tokens[i]);
			}
			return contadoresEcd;
		} else {
			return contadoresEcd;
		}
	}

  /**
   * Método responsável por obter a lista de CPFs de Contadores Assinantes 
   * a partir da lista.
   *
   * @param contadoresAssinantes lista de {@code ContadorAssinante}.
   * @return {@code List<String>} lista de {@code String} correspondentes aos CPFs dos Contadores Assinantes.
   */
  public static List<String> obterListaCPFsContadoresAssinantes(List<ContadorAssinante> contadoresAssinantes) {
    List<String> hashList = new ArrayList<String>();
    // The output follows the input order. The result holds CPFs despite the variable name.
    for (ContadorAssinante contadorAssinante : contadoresAssinantes) {
      hashList.add(contadorAssinante.getCpfContador());
    }
    return hashList;
  }

	/**
	 * Prints the decoded sample; the third sample ECD has an empty second field.
	 */
	public static void main(String[] args) {
		List<EcdSubstituida> l = decodeListSusbstituidas(
		"[LSRV]12345678000195;1234567;01/01/2016;31/12/2016;Z;123ABC456DEF489|98765432000198;2222222;10/10/2016;12/12/2016;A;ABCDEFGHIJ|99999999999999;;99/99/9999;99/99/9999;Z;ABCDEF|");
		List<String> lista = decodeListCpfContadores("[CANV]12345678909|98765432100|");
		for (EcdSubstituida ecdSubstituida : l) {
			System.out.println(ecdSubstituida);
		}
		for (String contador : lista) {
			System.out.println(contador);
		}
	}
	
  public static List<ContadorAssinante> verificaEFiltraSituacaoContadorIndependente(List<ContadorAssinante> listaAFiltrar, Escrituracao escrituracao){

    List<ContadorAssinante> cpfsASeremRemovidos = new ArrayList<ContadorAssinante>();
    IPersistencia persistencia;

    try {
      persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
      Registro regJ932 = null;
      Registro regJ930 = null;
      // Each lookup runs twice when non-null. Corrupted registers and null pointers are swallowed,
      // so a failure leaves that register null and its checks are skipped.
      try{regJ930= (null == UtilRegistro.obterRegistro(null, persistencia, escrituracao.getDescritor(), "J930")) ? null : UtilRegistro.obterRegistro(null, persistencia, escrituracao.getDescritor(), "J930");
      regJ932= (null == UtilRegistro.obterRegistro(null, persistencia, escrituracao.getDescritor(), "J932")) ? null : UtilRegistro.obterRegistro(null, persistencia, escrituracao.getDescritor(), "J932");} catch(ExcecaoRegistroCorrompido | NullPointerException e){}
      
      List<FiltroCampoValorComparador> filtros;
      FiltroCampoValorComparador filtroCpf;
      IIteradorRegistro registrosJ930;
      IIteradorRegistro registrosJ932;
      
      for (ContadorAssinante contadorAssinante : listaAFiltrar) {
        // CPFs not exactly 11 characters are dropped without querying. A null CPF throws
        // NullPointerException, which is not caught here.
        if(contadorAssinante.getCpfContador().length() != 11){
          cpfsASeremRemovidos.add(contadorAssinante);
          continue;
        }
        filtroCpf =  new FiltroCampoValorComparador("IDENT_CPF_CNPJ", contadorAssinante.getCpfContador(), EnumComparadores.IGUAL);
        filtros = new ArrayList<FiltroCampoValorComparador>();
        filtros.add(filtroCpf);

        // qualificações 920 e 940 sem IND_CRC preenchido nos registros J930/J932 são removidas
        if(contadorAssinante.getCodQualificacaoContador().matches("920|940")){

          if(regJ930!=null){
            registrosJ930 = persistencia.getRegistroDAO().selecionar(regJ930.getMetadadosRegistro(), filtros);
            for (Registro registro : registrosJ930) {
              // One matching record with an empty IND_CRC marks the contador. A contador may be
              // added several times, which removeAll tolerates.
              if(Campo.verificaVazio((registro.getCampo("IND_CRC").getValor()))){
                cpfsASeremRemovidos.add(contadorAssinante);
              }
            }
          }

          if(regJ932!=null){
            registrosJ932 = persistencia.getRegistroDAO().selecionar(regJ932.getMetadadosRegistro(), filtros);
            for (Registro registro : registrosJ932) {
              if(Campo.verificaVazio((registro.getCampo("IND_CRC").getValor()))){
                cpfsASeremRemovidos.add(contadorAssinante);
              }
            }
          }
        }
      }
      // removeAll matches by equals on ContadorAssinante and mutates the caller's list in place.
      listaAFiltrar.removeAll(cpfsASeremRemovidos);

    } catch (ExcecaoAcessoPersistencia e) {
      TratadorExcecao.getSingleton().tratarExcecao(e);
    } catch (ExcecaoBanco e) {
      e.printStackTrace();
    }

    // The enrichment runs even after a persistence exception, on whatever listaAFiltrar holds at
    // that point. Contadores absent from J930/J932 are therefore dropped from the result.
    return buscaNomesNosRegistrosJ930_J932EPreencheUFCRC(listaAFiltrar, escrituracao);

  }

  public static List<ContadorAssinante> montaListaContadoresAssinantesNaoQualificados(List<String> listaDeCpfsRetornados, List<ContadorAssinante> listaEnviadaNaEtapa1){

    List<ContadorAssinante> listaDeContadoresNaoQualificados = new ArrayList<ContadorAssinante>();

    for (ContadorAssinante contadorAssinante : listaEnviadaNaEtapa1) {
      // Keeps the order of listaEnviadaNaEtapa1. Only CPFs present in listaDeCpfsRetornados are
      // kept, matched by String equals.
      if(listaDeCpfsRetornados.contains(contadorAssinante.getCpfContador())){
        listaDeContadoresNaoQualificados.add(contadorAssinante);
      }
    }
    return listaDeContadoresNaoQualificados;
  }

  /**
   * Busca e preenche nomes e UF do CRC dos contadores a partir dos registros J930 e J932,
   * retornando apenas os contadores encontrados nesses registros.
   *
   * @param listaRecuperadaCertificado a lista de contadores filtrados
   * @param escrituracao a escrituração cuja persistência é consultada
   */

  public static List<ContadorAssinante> buscaNomesNosRegistrosJ930_J932EPreencheUFCRC(List<ContadorAssinante> listaRecuperadaCertificado, Escrituracao escrituracao){

    List<ContadorAssinante> listaNomesContadoresBuscadosDosRegistros = new ArrayList<ContadorAssinante>();
    IIteradorRegistro registrosJ930;
    IIteradorRegistro registrosJ932;

    Registro regJ930 = null;
    Registro regJ932 = null;
    IPersistencia persistencia;
    try {
      persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);

      FiltroCampoValorComparador filtroCpf;
      List<FiltroCampoValorComparador> filtros;
      for (ContadorAssinante contadorAssinante : listaRecuperadaCertificado) {
        try {
          // Registers are looked up again for every contador. A failed lookup keeps the value from
          // the previous iteration, because the variables are declared outside the loop.
          regJ930= (null == UtilRegistro.obterRegistro(null, persistencia, escrituracao.getDescritor(), "J930")) ? null : UtilRegistro.obterRegistro(null, persistencia, escrituracao.getDescritor(), "J930");
          regJ932= (null == UtilRegistro.obterRegistro(null, persistencia, escrituracao.getDescritor(), "J932")) ? null : UtilRegistro.obterRegistro(null, persistencia, escrituracao.getDescritor(), "J932");
        } catch(ExcecaoRegistroCorrompido | NullPointerException e){}    
          
        filtroCpf =  new FiltroCampoValorComparador("IDENT_CPF_CNPJ", contadorAssinante.getCpfContador(), EnumComparadores.IGUAL);
        filtros = new ArrayList<FiltroCampoValorComparador>();
        filtros.add(filtroCpf);
        Campo campoUfCrc;

        if(regJ930!=null){
          registrosJ930 = persistencia.getRegistroDAO().selecionar(regJ930.getMetadadosRegistro(), filtros);
          for (Registro registro : registrosJ930) {
            // When several records match the CPF, the last record's name and UF_CRC win. J932 is
            // processed after J930, so J932 overrides J930.
            contadorAssinante.setNomeContador(registro.getCampo("IDENT_NOM").getValor());

            campoUfCrc  = registro.getCampo("UF_CRC");
            // A missing UF_CRC field becomes an empty string instead of null.
            contadorAssinante.setUFCRC((campoUfCrc == null)? "" : campoUfCrc.getValor());

            // contains prevents duplicates when the same contador appears in several records or in
            // both registers.
            if(!listaNomesContadoresBuscadosDosRegistros.contains(contadorAssinante))
              listaNomesContadoresBuscadosDosRegistros.add(contadorAssinante);
          }  
        }
        if(regJ932!=null){
          registrosJ932 = persistencia.getRegistroDAO().selecionar(regJ932.getMetadadosRegistro(), filtros);
          for (Registro registro : registrosJ932) {
            contadorAssinante.setNomeContador(registro.getCampo("IDENT_NOM").getValor());
            
            campoUfCrc  = registro.getCampo("UF_CRC");
            contadorAssinante.setUFCRC((campoUfCrc == null)? "" : campoUfCrc.getValor());
            
            if(!listaNomesContadoresBuscadosDosRegistros.contains(contadorAssinante))
              listaNomesContadoresBuscadosDosRegistros.add(contadorAssinante);
          }  
        }
      }
    } catch (ExcecaoAcessoPersistencia e) {
      TratadorExcecao.getSingleton().tratarExcecao(e);
    } catch (ExcecaoBanco e) {
      TratadorExcecao.getSingleton().tratarExcecao(e);
      e.printStackTrace();
    }
    // On a persistence exception, the contadores enriched before the failure are still returned.
    return listaNomesContadoresBuscadosDosRegistros;
  }

}
