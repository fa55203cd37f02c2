package br.gov.tordetra.sped.contabilpva.nucleo.arquivo;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorDadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.List;

/**
 * Esta classe contem metodos que serao utilizados tanto na implementacao
 * de importacao das informacoes dos registros mestre ou da importacao 
 * dos dados agregados. 
 */
public class ArquivoMasterBase extends Arquivo {

	/**
	 * Accepted IND_FIN_ESC values in getCodVerLc. matches() needs the whole string to match, so
	 * "0" passes and "10" does not.
	 */
	private static final String REGEX_FINALIDADE = "0|1|2|3";

	private static final String IND_FIN_ESC = "IND_FIN_ESC";

	private static final long serialVersionUID = 4395204227450666728L;
		
	/**
	 * Opened read-only in the constructor. All read methods share this one file pointer, so their
	 * order of calls matters.
	 */
	protected transient RandomAccessFile arq = null; 
	
	protected String pathArquivo = null;
	
	// Ultimo registro lido e seu identificador (campo REG)
    protected String ultimoRegistroLido = null;
    protected String idUltimoRegistroLido = null;
    
    protected Date dataFim = null;
	
	/**
	 * Cria o objeto para manipulacao da escrituracao.
	 * Indica que sera utilizado uma estrategia de acesso aleatorio e 
	 * utiliza codificacao por <code>default</code>
	 * @throws ExcecaoArquivo Caso o arquivo nao seja encontrado.
	 */
	public ArquivoMasterBase(String nomeArquivo) throws ExcecaoEscrituracaoInvalida {
		super(nomeArquivo);
		boolean aberto = false;
		try
		{
			// The object itself is passed as the file to open.
			arq = new RandomAccessFile(this, "r");
			pathArquivo = nomeArquivo;
			// Reads only the first line and leaves the pointer at 0. The file is rejected when no
			// leiaute exists for that DT_FIN.
			dataFim = obterDataFinal();
			if( EnumLeiauteEscrituracao.get(dataFim) == null )
			{
				throw FabricaExcecao.getExcecaoEscrituracaoInvalida( 
						MensagensSistema.MSG_DATA_INCOMPATIVEL_DESCRITORES.getMensagem() );
			}
			aberto = true;
		}catch (FileNotFoundException e) {
			throw FabricaExcecao.getExcecaoArquivo(
					String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO.getMensagem(), nomeArquivo),
					e);
		} finally {
			if (!aberto && arq != null) {
				try {
					arq.close();
				} catch (IOException e) {
					// ignorado: a excecao original ja esta sendo propagada
				}
			}
		}
	}
	
	/**
	 * Verifica se a ultima linha do arquivo esta fechando corretamente
	 * (com quebra de linha).
	 * @return <b>true</b> caso tenha terminado ok; <b>false</b>, caso nao.
	 * @throws ExcecaoEscrituracaoInvalida Caso ocorra erros de IO na leitura
	 */
	public boolean finalDeUltimaLinhaOk() throws ExcecaoEscrituracaoInvalida {
		int ultimo;
		try {
			// An empty file gives seek(-1), which raises IOException and is reported as an
			// unreadable file.
			arq.seek(arq.length() - 1);
			ultimo = arq.read();
			if( ultimo == '\n' || ultimo == '\r' ) {
				// The pointer is rewound only on the true path. On false it stays at the end of
				// the file.
				arq.seek(0);
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoArquivo(
					String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo),
					e);
		}
	}	

	/**
	 * Faz a leitura do registro de acordo com o parametro informado e retorna uma String
	 * com o conteudo completo, com inclusao do campo REG e de todos os pipes ate o fim
	 * da linha.
	 * <br><br>
	 * IMPORTANTE: Sequencia como I010, por exemplo, somente poderao ser lidas no mesmo
	 * bloco. Para I010, I010 e I100, o bloco pode ser o mesmo. Para I010 e I200, nao.
	 * <br><br>
	 * Uma otimizacao e fazer uma chamada passando o ultimo registro obrigatorio de um
	 * bloco e, nas demais operacoes, somente fazer "lerProximoRegistro" para alcanca-lo.
	 * @param idRegistro
	 * @param isObrigatorio
	 * @return
	 * @throws ExcecaoEscrituracaoInvalida
	 */
	public String lerRegistro(String idRegistro, boolean isObrigatorio) throws ExcecaoEscrituracaoInvalida {
		try {
			// The shortcut and the rewind both rely on REG values being compared as strings. A
			// request that sorts after the last REG keeps scanning forward from the current
			// position.
			if( ultimoRegistroLido != null ) {
				if( idRegistro.compareTo(idUltimoRegistroLido) == 0 ) {
					return ultimoRegistroLido;
				}
				// A request that sorts before the last REG rewinds to the start, as the comment
				// below says.
				if( idRegistro.compareTo(idUltimoRegistroLido) < 0 ) {
					// Quando idRegistro for < idUltimoRegistroLido, o readLine() falhara
					// pois o ponteiro ja passou. Assim, devera reinicar o ponteiro.
					arq.seek(0);
				}
			}
			String registro = null;
			// Matching on "|REG|" stops "I010" from also matching a line that starts with
			// "|I0100|".
			String prefix = "|" + idRegistro + "|";
			do {
				registro = arq.readLine();
			} while (registro != null && !registro.startsWith(prefix));
			// The cache is updated even when nothing was found, so a later call for the same id
			// returns null straight away.
			ultimoRegistroLido = registro;
			idUltimoRegistroLido = idRegistro;
			if( isObrigatorio ) {
				if( registro != null ) {
					return registro;
				} else {
					throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
							String.format(MensagensSistema.MSG_REGISTRO_OBRIGATORIO_NAO_ENCONTRADO.getMensagem(), idRegistro));
				}
			} else {
				if( registro == null ) {
					// Apos nao ter lido, posiciona o ponteiro no incio do arquivo para nao
					// afetar as proximas operacoes de leitura
					arq.seek(0);
				}
				return registro;
			}
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoArquivo(
					String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo),
					e);
		}
	}

	/**
	 * Le a partir do proximo registro. Caso o proximo registro seja vazio, 
	 * sera acessado o proximo ate encontrar um registro nao vazio.
	 * <br><br>
	 * Caso o ultimo registro lido seja o 9999 ou nao haja mais registros, 
	 * retorna <code>null</code>.
	 * @return O registro lido.
	 * @throws ExcecaoArquivo Caso nao seja possivel ler no arquivo.
	 */
	public String lerProximoRegistro() {
		try {
			// Needs a prior read to have set idUltimoRegistroLido. Once 9999 has been read, this
			// always returns null.
			if( idUltimoRegistroLido.equals("9999") ) {
				return null;
			}
			String registro = "";
			// Blank lines are skipped. The loop stops at the first non-empty line or at end of
			// file.
			while( (registro != null) && "".equals(registro) ) {
				registro = arq.readLine();
			}
			ultimoRegistroLido = registro;
			if( registro != null ) {
				// Lines start with "|", so index 0 is empty and index 1 is REG. With limit -1,
				// trailing empty fields are kept.
				String registroArray[] = registro.split("\\|", -1);
				idUltimoRegistroLido = registroArray[1];
			}
			return registro;
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoArquivo(
					String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo),
					e);
		}
	}

	/**
	 * Obtem o conteudo do campo indicado pelo parametro.
	 * @param nomeRegistro
	 * @param nomeCampo
	 * @param descritor
	 * @return
	 * @throws ExcecaoEscrituracaoInvalida
	 */
	public String lerCampoObrigatorio(String nomeRegistro, String nomeCampo, DescritorEscrituracao descritor) throws ExcecaoEscrituracaoInvalida {
		return this.lerCampo(nomeRegistro, nomeCampo, descritor, true);
	}
	
	/**
	 * Obtem o conteudo do campo indicado pelo parametro.
	 * @param nomeRegistro
	 * @param nomeCampo
	 * @param descritor
	 * @return
	 * @throws ExcecaoEscrituracaoInvalida
	 */
	public String lerCampo(String nomeRegistro, String nomeCampo, DescritorEscrituracao descritor, boolean isObrigatorio) throws ExcecaoEscrituracaoInvalida {
		String regBuffer = lerRegistro(nomeRegistro, isObrigatorio);
		return getCampo(nomeCampo, regBuffer, descritor);
	}
	
	/**
	 * Retorna o conteudo do campo contido no 'registro',
	 * ou NULL se o registro for NULL.
	 * O registro deve ja ter sido lido por outro metodo.
	 * 
	 * @param nomeCampo
	 * @return
	 * @throws ExcecaoEscrituracaoInvalida Caso o campo nao exista no registro.
	 */
	protected String getCampo(String nomeCampo, String registro, DescritorEscrituracao descritor) throws ExcecaoEscrituracaoInvalida {
		if( registro == null ) {
			return null;
		}
		
		// Example: "|0000|A||" splits to ["", "0000", "A", "", ""]. Field i of the descriptor list
		// sits at i+1.
		String[] campos = registro.split("\\|", -1);
		String nomeRegistro = campos[1];

		MetadadosRegistro metadataRegistro = descritor.getMetadadosRegistro(nomeRegistro);
		List<MetadadosCampo> listaCampos = metadataRegistro.getMetadadosCampos();
		
		for (int i = 0; i < listaCampos.size(); i++)
		{
			MetadadosCampo metadadosCampo = listaCampos.get(i);
			if (metadadosCampo.getId().equalsIgnoreCase(nomeCampo))
			{
				// A field the descriptor knows but that is missing from a short line falls through
				// to the not-found exception.
				if ((i+1)<campos.length)
				{
					return campos[i+1];
				}
			}
		}
	
		throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
				String.format(MensagensSistema.MSG_CAMPO_NAO_ENCONTRADO.getMensagem(), nomeCampo, nomeRegistro));
	}

	/**
	 * Semelhante ao Ler Campo, porem sem fazer uma nova leitura. Para isso, nao permite o
	 * indicacao o registro, já que o ultimo lido e o utilizado. Portanto, esta operacao
	 * deve ser utilizada somente apos a  terem sido feitas operacoes de leitura (como uma
	 * chamada a lerCampoObrigatorio, por  exemplo).
	 * @param nomeCampo
	 * @param descritor
	 * @return
	 * @throws ExcecaoEscrituracaoInvalida
	 */
	public String lerCampoObrigatorioDoUltimoRegistroLido(String nomeCampo, DescritorEscrituracao descritor) throws ExcecaoEscrituracaoInvalida {
		// Uses whatever line the last read left, which may be null. Then it returns null instead
		// of throwing.
		return getCampo(nomeCampo, ultimoRegistroLido, descritor);
	}
	
	/**
	 * Fecha o arquivo com tratamento de excecao.
	 */
	public void fecharArquivo() {
		try {
			arq.close();
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoArquivo(
					String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo),
					e);
		}
	}	

	/**
	 * Preenche as informacoes ja conhecidas (que estavam lidas anteriormente)
	 * para o objeto mestre (pois sera reutilizada entre as versoes). E feita
	 * a validacao da versao do leiaute comparando com a informacao contida na
	 * data final da escrituracao/dado agregado.
	 * @param objetoMaster
	 * @param descritor
	 * @param leiaute1 1=apenas preencher o leiaute (1) do descritor, pois a versao ainda nao e conhecida (nao foi lida no 0000)
	 * @throws ExcecaoEscrituracaoInvalida
	 */
	protected void preencherDadosObjetoMasterBase( EntidadeDeArquivoImportado objetoMaster, DescritorEscrituracao descritor, boolean leiaute1) 
			throws ExcecaoEscrituracaoInvalida {
		try {
			objetoMaster.setLocalizacaoArquivo(pathArquivo);
			// This reads 0000. The *DoUltimoRegistroLido calls that follow depend on it staying
			// the last line read.
			objetoMaster.setCnpj(lerCampoObrigatorio("0000","CNPJ", descritor));
			objetoMaster.setNomeContribuinte(lerCampoObrigatorioDoUltimoRegistroLido("NOME", descritor)); 
			String dataStr = lerCampoObrigatorioDoUltimoRegistroLido("DT_INI", descritor);
			if (!UtilData.validaDDMMYYYY(dataStr))
				throw FabricaExcecao
						.getExcecaoEscrituracaoInvalida(MensagensValidador.MSG_VALIDA_DATA.getMensagem() + " (0000 DT_INI)");
			objetoMaster.setDataInicial(UtilData.converterDataSped2Date(dataStr));

			dataStr = lerCampoObrigatorioDoUltimoRegistroLido("DT_FIN", descritor);
			String dtFin = dataStr;
			if (!UtilData.validaDDMMYYYY(dataStr))
				throw FabricaExcecao
						.getExcecaoEscrituracaoInvalida(MensagensValidador.MSG_VALIDA_DATA.getMensagem() + " (0000 DT_FIN)");
			objetoMaster.setDataFinal(UtilData.converterDataSped2Date(dataStr));

			// Recuperando o leiaute do arquivo atraves do reg. I010
			String codVerLcInformado = lerCampo("I010", "COD_VER_LC", descritor, false);
			String ultimoLeiauteValido = retornaUltimoLeiaute(leiaute1);

      		// Only the first character counts. Example: "9.00" gives 9. A multi-digit major
      		// version would be cut to its first digit.
      		Integer idLeiauteInformado = !Campo.verificaVazio(codVerLcInformado) ?
                    Integer.valueOf(codVerLcInformado.substring(0, 1)) : Integer.valueOf(ultimoLeiauteValido);
			
			boolean isDesc1002 = isDescritor1002(objetoMaster);

			// Preencher o leiaute conforme a versao (ou nao) da escrituracao
			setLeiaute(objetoMaster, leiaute1, dataStr, idLeiauteInformado);
		
			// Inicia a obtencao da forma de Escrituracao (esta informacao deve estar contida apenas no I010 independente da versao)
			String indEscI010 = lerCampo("I010", "IND_ESC", descritor, false);
			objetoMaster.setFormaEscrituracao( EnumFormaEscrituracao.getFormaEscrituracaoPeloCodigo(indEscI010 != null ? indEscI010 : "") );
			

			// Older descriptors always check against leiaute 1, with no finalidade.
			if (isDesc1002){
				verificaVersao(descritor, dtFin, leiaute1);
			}else{
				verificaVersao(descritor, dtFin, true);
			}

			atribuiCamposReg0000(objetoMaster, descritor,isDesc1002,indEscI010);
			atribuiInformacoesEsc(objetoMaster, descritor, isDesc1002,indEscI010); 
			
		} catch (ExcecaoArquivo e) {
			throw FabricaExcecao.getExcecaoArquivo(
					String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo),
					e);
		} catch (ExcecaoEscrituracaoInvalida e) {
			throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
					MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem() 
					+ "\n" + e.getMessage());
		}
	}

	/**
	 * Requires the leiaute to be set beforehand, because getLeiaute() is dereferenced here.
	 */
	private void atribuiCamposReg0000(EntidadeDeArquivoImportado objetoMaster, DescritorEscrituracao descritor, boolean isDesc1002, String indEscI010) throws ExcecaoEscrituracaoInvalida {

		if (isDesc1002){
			// verifica o preenchimento do campo IND_FIN_ESC  
			String indFinEsc = lerCampoObrigatorio("0000", IND_FIN_ESC, descritor);		
			if (Campo.verificaVazio(indFinEsc)){
				throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
						String.format(MensagensSistema.MSG_CAMPO_NAO_ENCONTRADO.getMensagem(), IND_FIN_ESC, "0000"));
			}		
		}

		// IND_ESC is rejected when present but unknown. From leiaute 4 on, it is also rejected
		// when outside G, R, A, B, Z.
		if( ( indEscI010 != null && objetoMaster.getFormaEscrituracao() == null ) 
				|| ( objetoMaster.getLeiaute().getIdLeiaute() >= EnumLeiauteEscrituracao.LEIAUTE_004.getIdLeiaute()
					 && (indEscI010 != null && !indEscI010.matches("G|R|A|B|Z") ) ) ) {
			throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
					String.format(MensagensSistema.MSG_CAMPO_CONTEUDO_INVALIDO.getMensagem(), "IND_ESC", "I010"));
		}

		//COD_SCP S S C
		if( objetoMaster.getLeiaute().getIdLeiaute() >= EnumLeiauteEscrituracao.LEIAUTE_003.getIdLeiaute() )
		{
			objetoMaster.setCodScp( lerCampoObrigatorio("0000", "COD_SCP", descritor) );
		}

		//IDENT_MF S S C
		if( indEscI010 != null 
				&& objetoMaster.getLeiaute().getIdLeiaute() >= EnumLeiauteEscrituracao.LEIAUTE_004.getIdLeiaute() ) {
			objetoMaster.setIdentMf( lerCampoObrigatorio("0000", "IDENT_MF", descritor) );
		}
	}

	private void atribuiInformacoesEsc(EntidadeDeArquivoImportado objetoMaster, DescritorEscrituracao descritor, boolean isDesc1002, String indEscI010) throws ExcecaoEscrituracaoInvalida {
		
		if (objetoMaster instanceof Escrituracao && isDesc1002 ){ 
			// le o campo IND_FIN_ESC  
			String indFinEsc = lerCampoObrigatorio("0000", IND_FIN_ESC, descritor);		 
			if( indFinEsc.matches("[1-3]") ) {
				((Escrituracao)objetoMaster).setHashEscrituracaoSubstituida(lerCampoObrigatorioDoUltimoRegistroLido( "COD_HASH_SUB", descritor )); 			
		       }
	   	} 		
		//NIRE N S C
		String nire = lerCampo("I030", "NIRE", descritor, false);
		objetoMaster.setNire(nire);
		if( indEscI010 != null
				&& nire != null ) {
			//NUM_ORD S S C
			objetoMaster.setNumeroLivro( lerCampoObrigatorioDoUltimoRegistroLido("NUM_ORD", descritor) );
			//NAT_LIVR S S C
			objetoMaster.setNaturezaLivro( lerCampoObrigatorioDoUltimoRegistroLido("NAT_LIVR", descritor) );
		}
	}
	
	// Retornar o código do tipo de leiaute do último descritor com base no leiaute passado
	private String retornaUltimoLeiaute(boolean isLeiaute1) {
		// Takes the last enum constant as the newest descriptor. Example: id 9000 gives "9.00",
		// then "9".
		EnumXmlDescritorEscrituracao[] desc = EnumXmlDescritorEscrituracao.values();
		String leiaute = retLeiauteDesc(isLeiaute1, String.valueOf(desc[desc.length-1].getIdDescritor()));
				
		return leiaute.split("[.]")[0];
	}

	/**
	 * Escrituracao counts from DESCRITOR_1002 inclusive. DadoAgregado counts only after
	 * DESCRITOR_1_0. Any other type gives false.
	 */
	public boolean isDescritor1002(EntidadeDeArquivoImportado esc) {
		boolean ret = false;
		if (esc instanceof Escrituracao) {
			ret = ((Escrituracao) esc).getEnumXmlDescritorEscrituracao().getIdDescritor() >= EnumXmlDescritorEscrituracao.DESCRITOR_1002
					.getIdDescritor();
			
		} else if (esc instanceof DadoAgregado) {
			ret = ((DadoAgregado) esc).getEnumXmlDescritorDadoAgregado().getIdDescritor() > EnumXmlDescritorDadoAgregado.DESCRITOR_1_0
					.getIdDescritor();
		}
		return ret;
	}
	
	/**
	 * The data-derived leiaute is overridden by the informed one only when it is higher and the
	 * year is 2014 to 2020, or lower and the year is 2013.
	 */
	public static void setLeiaute(EntidadeDeArquivoImportado objetoMaster, boolean leiaute1, String dataStr, Integer idLeiauteInformado) {
		
		if( leiaute1 ) {
			
			objetoMaster.setLeiaute(EnumLeiauteEscrituracao.LEIAUTE_001);
			
		} else {
			
			objetoMaster.setLeiaute(EnumLeiauteEscrituracao.get(objetoMaster.getDataFinal()));
			
			int ano = UtilDataInfra.pegaAno(dataStr);
			// Leiaute informado superior ao da data final (2014 a 2020)
			if (
					objetoMaster.getLeiaute().getIdLeiaute() < idLeiauteInformado &&
					( ano >= 2014 && ano <= 2020 )
				){
				objetoMaster.setLeiaute(EnumLeiauteEscrituracao.get(idLeiauteInformado));
				
			// Leiaute informado inferior ao da data final (2013)
			} else if( objetoMaster.getLeiaute().getIdLeiaute() > idLeiauteInformado
						&& ano == 2013 ) {
				objetoMaster.setLeiaute(EnumLeiauteEscrituracao.get(idLeiauteInformado));
			}
		}
		
	}
	
	/**
	 * Compara a versao informada no campo COD_VER_LC do ultimo registro lido com a
	 * esperada para a data final e finalidade, registrando o resultado em
	 * <code>Registry</code> (ERRO_COD_VER_LC e COD_VER_LC_ESPERADO).
	 * 
	 * @param descritor
	 * @param dtFin
	 * @param leiaute1
	 * @throws ExcecaoEscrituracaoInvalida
	 */
	private void verificaVersao(DescritorEscrituracao descritor, String dtFin, boolean leiaute1) throws ExcecaoEscrituracaoInvalida{
		String codVerLcInformado = lerCampoObrigatorioDoUltimoRegistroLido("COD_VER_LC", descritor);
		// With leiaute1 the finalidade is null, so getCodVerLc falls back to "1.00" from
		// retLeiauteDesc.
		String finalidade = leiaute1 ? null : lerCampoObrigatorio("0000", IND_FIN_ESC, descritor);
		String codVerLcEsperado = getCodVerLc(dtFin, finalidade, leiaute1, true);
		// A substring test against a list such as "2.00;3.00" accepts either version. When I010 is
		// absent, the informed value is null and no error is recorded.
		if( codVerLcInformado != null  && !codVerLcEsperado.contains(codVerLcInformado) ) {
			Registry.getInstance().set("ERRO_COD_VER_LC", true);
			Registry.getInstance().set("COD_VER_LC_ESPERADO", codVerLcEsperado);
		} else {
			Registry.getInstance().set("ERRO_COD_VER_LC", false);
		}
	}
	
	/**
	 * Finalidade "0" with importado false gives the single version for the year, for example 2016
	 * gives "5.00".
	 */
	public static String getCodVerLc(String dtFin, boolean leiaute1){
		return getCodVerLc(dtFin, "0", leiaute1, false);
	}

	/**
	 * Retorna a versao (COD_VER_LC) esperada para a data final informada.
	 * Conforme a finalidade e a origem, pode retornar duas versoes, Ex.: 2.00;3.00.
	 *
	 * @param dtFin
	 * @param finalidade "0"(default), "1", "2" ou "3"
	 * @param leiaute1
	 * @param importado
	 * @return
	 */
	public static String getCodVerLc(String dtFin, String finalidade, boolean leiaute1, boolean importado){
		String ret;
		EnumXmlDescritorEscrituracao desc = EnumXmlDescritorEscrituracao.get(UtilData.converterDataSped2Date(dtFin));
		String id = desc.getDescritorPelaVersao(1).getId();
		int ano = UtilDataInfra.pegaAno(dtFin);
		
		ret = retLeiauteDesc(leiaute1, id);
		
		// The non-imported, finalidade "0" cases give one version. The imported cases below accept
		// the year's version and the previous one. Example: 2017 gives "5.00;6.00".
		if( ano == 2014 && finalidade != null && finalidade.equals("0") && !importado ) {
			ret = "3.00";
		} else if( ano == 2015 && finalidade != null && finalidade.equals("0") && !importado ) {
			ret = "4.00";
		} else if( ano == 2016 && finalidade != null && finalidade.equals("0") && !importado ) {
			ret = "5.00";
		} else if( ano == 2017 && finalidade != null && finalidade.equals("0") && !importado ) {
			ret = "6.00";
		} else if( ano == 2018 && finalidade != null && finalidade.equals("0") && !importado ) {
			ret = "7.00";
		} else {
			if( ano == 2019 && finalidade != null && finalidade.equals("0") && !importado ) {
				ret = "8.00";
			} else {
				if( ano >= 2020 && finalidade != null && finalidade.equals("0") && !importado ) {
					ret = "9.00";
				} else {
					// A year before 2014, or a finalidade outside 0 to 3, keeps the value derived
					// from the descriptor id.
					if( ano == 2014 && finalidade != null && finalidade.matches(REGEX_FINALIDADE) ) {
						ret = "2.00;3.00";
					} else if( ano == 2015 && finalidade != null && finalidade.matches(REGEX_FINALIDADE) ) {
						ret = "3.00;4.00";
					} else if( ano == 2016 && finalidade != null && finalidade.matches(REGEX_FINALIDADE) ) {
						ret = "4.00;5.00";
					} else if( ano == 2017 && finalidade != null && finalidade.matches(REGEX_FINALIDADE) ) {
						ret = "5.00;6.00";
					} else if( ano == 2018 && finalidade != null && finalidade.matches(REGEX_FINALIDADE) ) {
						ret = "6.00;7.00";
					} else if( ano == 2019 && finalidade != null && finalidade.matches(REGEX_FINALIDADE) ) {
						ret = "7.00;8.00";
					} else if( ano == 2020 && finalidade != null && finalidade.matches(REGEX_FINALIDADE) ) {
						ret = "8.00;9.00";
					} else {
						if( ano >= 2021 && finalidade != null && finalidade.matches(REGEX_FINALIDADE) ) {
							ret = "9.00";
						}
					}
				}
			}
		}
		return ret;
	}

	private static String retLeiauteDesc(boolean leiaute1, String id) {
		String ret;
		// Example: id "4000" gives "4.00". Integer division drops the rest, so "1002" gives
		// "1.00". A non-numeric id throws NumberFormatException.
		if( leiaute1 || Campo.verificaVazio(id) ) {
			ret =  "1.00";
		} else {
			ret = Integer.valueOf(id) / 1000 + ".00";
		}
		return ret;
	}
	
    /**
     * O ponteiro fica no inicio do arquivo apos esta operacao, de modo
     * a nao afetar as operacoes de leitura proximas.
     * @return
     * @throws ExcecaoEscrituracaoInvalida Caso ocorra algum erro de IO.
     */
    public Date obterDataFinal() throws ExcecaoEscrituracaoInvalida {
             	
    	try {
        	String linha = null;
        	arq.seek(0);
        	linha = arq.readLine();
        	arq.seek(0);
        	
        	if (linha == null 
        			|| !linha.startsWith("|0000|")) {
        		throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
					MensagensSistema.MSG_ESTRUTURA_INVALIDA_0000.getMensagem());
        	}
        	
    		// Without limit -1 only trailing empties are dropped. The leading empty stays at 0, so
    		// 0000 is at 1 and DT_FIN is at 4.
    		String[] tokens = linha.split("\\|");
    		
    		int posDtaFim = 4;
    		// A 0000 line with fewer than five fields is rejected instead of causing an index
    		// error.
    		if (tokens.length <= posDtaFim) {
        		throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
					MensagensSistema.MSG_ESTRUTURA_INVALIDA_0000.getMensagem());
    		}
    		
    		String dtaFim = tokens[posDtaFim];
    		if (UtilData.validaDDMMYYYY(dtaFim)) {
    			return UtilData.converterDataSped2Date(dtaFim);
    		} else {
				throw FabricaExcecao
						.getExcecaoEscrituracaoInvalida(MensagensValidador.MSG_VALIDA_DATA.getMensagem() + " (0000 DT_FIN)");
			}
    	} catch( ExcecaoEscrituracaoInvalida e ) {
			// The validation messages thrown above are caught here and re-wrapped with the format
			// message in front.
			throw FabricaExcecao.getExcecaoEscrituracaoInvalida(
					MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem() 
					+ "\n" + e.getMessage());
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoArquivo(
					String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo),
					e);
		}
    }
    
    /**
     * Faz a leitura da linha do final do arquivo para o inicio, restaurando o
     * <code>RandomAccessFile</code> para a posicao del:
     * <ul>
     * <li> antes da chamada deste metodo, caso nao tenha sido feita uma leitura
     * 		do arquivo;
     * <li> apos a finalizacao da ultima leitura, caso ja tenha sido feita uma leitura
     * 		do arquivo.
     * </ul>
     * @param raf <code>RandomAccessFile</code>
     * @return line
     * 		<code>String</code> em caso de sucesso ou <code>null</code> em caso de erro
     * @throws IOException
     */
    public static String lerLinhaAPartirDoFinal(RandomAccessFile raf) throws IOException {
    	StringBuilder input = new StringBuilder();
        int c = -1;
        boolean eol = false;
        // Starts at the byte just before the current pointer and walks backward one byte at a
        // time. Bytes are cast to char, so multi-byte characters come out split.
        long cur = raf.getFilePointer()-1;
        long ini = cur;
        while (!eol) {
            if (cur < 0) {
                c = -1;
            } else {
                raf.seek(cur);
                c = raf.read();
            }
            switch (c) {
	            case -1:
	            case '\n':
	                eol = true;
	                // Leaves the pointer on this "\n" (or at the start of the file), or on the "\r"
	                // before it, where the next backward read can continue.
	                cur--;
                	raf.seek(Math.max(cur, 0));
                	if (cur >= 0 && raf.read() == '\r') {
                		raf.seek(cur);
                	}
	               break;
                case '\r':
	                eol = true;
	                cur--;
                	// The read after the seek to cur + 1 leaves the pointer one byte forward, so
                	// it is re-positioned only when no "\n" precedes the "\r".
                	if (raf.read() != '\n') {
    	                raf.seek(cur);
                	}
                    break;
                default:
                    input.append((char) c);
                    break;
            }
            // Lines longer than 100000 bytes give up and return null, leaving the pointer
            // mid-line.
            if (ini - cur > 100000) {
            	return null;
            }
            cur--;
        }
        // Returns null only at the start of the file with nothing read. Otherwise the bytes were
        // collected backward and are reversed.
        if ((c == -1) && (input.length() == 0)) {
            return null;
        }
		return input.reverse().toString();
    }
}
