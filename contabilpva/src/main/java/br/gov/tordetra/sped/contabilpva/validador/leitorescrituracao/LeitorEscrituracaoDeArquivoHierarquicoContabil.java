package br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorEscrituracaoDeArquivoHierarquicoDefault;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.apache.commons.lang3.StringUtils;

/**
 * Leitor de arquivo hierárquico da escrituração contábil
 */
public class LeitorEscrituracaoDeArquivoHierarquicoContabil extends LeitorEscrituracaoDeArquivoHierarquicoDefault {

	/**
	 * Regex-style escaped braces, counted as text so escaped RTF braces can be subtracted from the
	 * plain brace counts.
	 */
	protected static final String ABRE_CHAVE_COM_ESCAPE = "\\{";

	protected static final String FECHA_CHAVE_COM_ESCAPE = "\\}";	

	protected static final String TAG_J801FIM = "|J801FIM|";
	
	protected static final String TAG_J800FIM = "|J800FIM|";
	
	protected static final String TAG_J801 = "|J801|";
	
	protected static final String TAG_J800 = "|J800|";
		
	protected static final String CR_LF = "\r\n";
	
	private static final String ERRO_AO_GRAVAR_ARQUIVO_RTF = "Erro ao gravar arquivo rtf";
	
	private long linhasJ801;
	protected long qtdJ801;
	private long linhasIgnoradas = 0;
	private String nomePersistencia;
	protected boolean leiuateTemBlocoC;
	private boolean ignorarJ800Vazio = false;
	
	protected boolean isCopiaSeguranca;
	
	private SessaoVep sessao;
	
	private long offsetAIncrementar;
	private String header = null;
	private long linhasJ800;
	private long qtdJ800;
	
	protected boolean isAssinada = false;
	protected boolean ignorarLinhasNaoRegistroPosFimRtfAssinado;
	/**
	 * Descriptors with id below 9004 keep J800 and J801 content as raw RTF; later ones may store
	 * it MIME Base64 encoded.
	 */
	private boolean j800Base64 = true;
	
	public void setNomeBanco(String nomeBanco){
		nomePersistencia = nomeBanco;
	}
	
	public LeitorEscrituracaoDeArquivoHierarquicoContabil(String nomeArquivo,  DescritorEscrituracao descritorEscrituracao, String encoding, SessaoVep sessao, boolean isAssinada, boolean isCopiaSeguranca) throws ExcecaoLeitorEscrituracao, IOException {
		super(nomeArquivo,  descritorEscrituracao, encoding);
		// super lê um bufferedReader que lê do inputStreamReader criado utilizando a codificação encoding
		// a codificação de caracteres nas RTFs deve sempre ser a ISO_8859_1 e assim é lido do arquivo com a codificação ISO_8859_1
		leitorArquivo.close();
		// The base reader is replaced so RTF bytes are read as ISO_8859_1 whatever encoding was
		// passed; the 32 KB buffer is kept.
		this.leitorArquivo = new BufferedReader(new InputStreamReader(new FileInputStream(nomeArquivo),StandardCharsets.ISO_8859_1), 32*1024);		
		
		init(sessao);
		this.isAssinada = isAssinada;
		this.isCopiaSeguranca = isCopiaSeguranca;
		ignorarLinhasNaoRegistroPosFimRtfAssinado = false;
		// The descriptor id must be numeric, otherwise parseInt throws and construction fails.
		if (Integer.parseInt(descritorEscrituracao.getId()) < 9004){
			j800Base64 = false;
		}
	}

	protected void init(SessaoVep sessao) {
		qtdJ800 = 0;
		qtdJ801 = 0;
		this.sessao = sessao;
		// só no caso do contábil... provisório
		leiuateTemBlocoC = descritorEscrituracao.getMetadadosRegistro("C001") != null;

	}
	
	@Override
	public Registro getProximoRegistroSemDispararObservadores() throws ExcecaoLeitorEscrituracao {
		this.setRegistroAnterior(registroAtual);
		String linhaLida;
		
		try {
			linhaLida = leitorArquivo.readLine();
			long offsetBlocoC = 0;
			
			// In an unsigned original file with a C block in the layout, C lines are skipped and
			// their bytes, each line plus 2 for CR LF, are still added to the offset.
			if(!isCopiaSeguranca && !isAssinada && leiuateTemBlocoC) {
				while(linhaLida != null && linhaLida.startsWith("|C")) {
					offsetBlocoC += linhaLida.length()+2;
					linhaLida = leitorArquivo.readLine();
					linhasIgnoradas++;
				}			
			}
			
			// Published before the counter is reset further down, so the session sees the lines
			// skipped during this call.
			sessao.putObjetoNaSessao("LINHAS_C_IGNORADAS", linhasIgnoradas);
			
			// Set by a signed J800 or J801 read: trailing non-record lines after its end tag are
			// skipped until a record or a new RTF register starts.
			if(ignorarLinhasNaoRegistroPosFimRtfAssinado) {
				Registro registro = converteLinhaLidaEmRegistro(linhaLida);
				while (!registro.isRegistro() && !linhaLida.startsWith(TAG_J800) && !linhaLida.startsWith(TAG_J801)){
					linhaLida = leitorArquivo.readLine();
					registro = converteLinhaLidaEmRegistro(linhaLida);
					linhasIgnoradas++;	
				}
				ignorarLinhasNaoRegistroPosFimRtfAssinado = false;
			}
			
			offsetAIncrementar = 0;
			linhasJ800 = 0; 
			linhasJ801 = 0;
			if (linhaLida != null) {
				// The offset covers the line, its 2 stripped line-break bytes and any skipped C
				// lines; the loops add continuation lines to it.
				offsetAIncrementar = linhaLida.length()+2+offsetBlocoC;
				// Caso a linha lida seja um registro J800, deve-se ignorar o conteúdo dos campos referentes
				// ao RTF sendo transcritos para o arquivo persistido
				if(linhaLida.startsWith(TAG_J800)) {
					linhasJ800++;
					// Empty J800 lines have nothing to extract and are passed on unchanged.
					if (!linhaLida.equalsIgnoreCase("|J800|||||J800FIM|") &&
						!linhaLida.equalsIgnoreCase("|J800||J800FIM|")		) {
						linhaLida = getMetaLinhaJ800(linhaLida);
					}
					qtdJ800++;
				}
				
				// Not an else: the line has already been rewritten by the J800 step and will not
				// start with the J801 tag.
				if (linhaLida.startsWith(TAG_J801)) {
					linhasJ801++;
					if (!linhaLida.equalsIgnoreCase("|J801|||||J801FIM|")) {
						linhaLida = getMetaLinhaJ801(linhaLida);
					}
					qtdJ801++;
				}
			}

			registroAtual = converteLinhaLidaEmRegistro(linhaLida);
			offsetRegistro += offsetAIncrementar;
			this.getRegistroAtual().setNumeroLinhaArquivo(numeroLinhaArquivo+linhasIgnoradas);
			
			long qtdLinhasRtf = linhasJ800+linhasJ801+linhasIgnoradas;
			// Ignored lines are added once; when the current line is not a J800 or J801 it adds
			// one more, e.g. 3 J800 lines plus 1 ignored gives 4.
			qtdLinhasRtf = linhasJ800+linhasJ801>0?qtdLinhasRtf : qtdLinhasRtf+1;
			if(linhasIgnoradas > 0) {
				linhasIgnoradas = 0;
			}
			// A multi-line J800 or J801 advances the line number by all its physical lines, so
			// later records keep the file's numbering.
			numeroLinhaArquivo += qtdLinhasRtf > 0?qtdLinhasRtf:1; //soma linhas do j800 para next
			
			//Se Hash estiver configurado gera a mesma após extrair o RTF do J800
			if (this.getRegistroAtual().getCampo("HASH_RTF")!= null) {
				String caminho = this.getRegistroAtual().getCampo("ARQ_RTF").getValor();
				if (!caminho.isEmpty()) {
					// The hash is taken from the extracted file, so it must run after the RTF has
					// been written to ARQ_RTF's path.
					String hash = UtilitarioHash.geraHashSHA1(new File(caminho));
					this.getRegistroAtual().getCampo("HASH_RTF").setValor(hash);
				}
			}
		} catch (Exception e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao ler o arquivo ", e);
		}
		return getRegistroAtual();
	}

	private Registro getRegistroAtual() {
		return registroAtual;
	}

	private void setRegistroAnterior(Registro registroAtual) {
		registroAnterior = registroAtual;
	}
	
	/**
	 * Copies the RTF content of a J800 that may span many lines into its own file and returns the
	 * line with the content replaced by the file path.
	 */
	protected String getMetaLinhaJ800(String linhaLida) throws ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado  {
		boolean codificarBase64 = false;
		if (j800Base64 && !isAssinada && linhaLida.toLowerCase().contains("{\\rtf")){
			codificarBase64 = true;
		}
		// The file name uses the J800 count before it is incremented, so the first J800 goes to
		// 0.rtf.
		String caminho = "mysql/data/"+nomePersistencia+"/"+qtdJ800+".rtf";

		File file;
		try {
			if (codificarBase64){
				// Base64 content is first written raw to a temp file and encoded into caminho in
				// the finally block.
				file = File.createTempFile("tempSpedEcf", ".rtf"); 
			}
			else{
				file = new File(caminho);
				file.setWritable(true,true);
				if(!file.exists()) {
					file.createNewFile();
				}
			}
		} 
		catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao(ERRO_AO_GRAVAR_ARQUIVO_RTF, e);
		}
		
		header = null;
		long numeroLinhaFimJ800 = 0;
		
		try(FileOutputStream fop = new FileOutputStream(file)){
			
			long numeroLinhaInicioJ800 = numeroLinhaArquivo;
			linhaLida = loopJ800(linhaLida, fop, codificarBase64);
			
			// The end tag was found; its line holds the last piece of RTF up to the tag.
			if(linhaLida != null && linhaLida.endsWith(TAG_J800FIM+CR_LF)) {
				// O tamanho de <CR><LF> equivale a 2
				int fin = linhaLida.length() - (TAG_J800FIM.length() + 2);
				int ini = 0;
				// A single-line J800: the fields before ARQ_RTF are split off as the header here,
				// since loopJ800 never wrote this line.
				if(linhasJ800 == 1) {
					ini = encontraOffsetArq(linhaLida);
					header = ini==0?TAG_J800.substring(0, TAG_J800.length()-1):linhaLida.substring(0, ini-1);					
					// ARQ_RTF starts after the content end, so there is no RTF and the line is
					// returned with its CR LF.
					if(ini > fin) {
						return linhaLida;
					}
				}
				byte[] contentInBytes = linhaLida.substring(ini, fin).getBytes();  // only the first ini to (length-11) characters
				fop.write(contentInBytes);
				numeroLinhaFimJ800 = numeroLinhaArquivo+linhasJ800;
				if (numeroLinhaInicioJ800 != numeroLinhaFimJ800){ 
					linhaLida = header+"|"+caminho+TAG_J800FIM;
				}else{
					// For a single-line register, only a line longer than the 9-char tag plus the
					// end tag is treated as holding content.
					if (linhaLida.length() > (9+TAG_J800FIM.length())){
						// É possível que a primeira linha (que contém parte do RTF) e a última (apenas com o fechamento '}') sejam iguais
						linhaLida = header+"|"+caminho+TAG_J800FIM;
					}
				}
			} else {
				// Ocorre quando o registro é padrão do legado, caso haja somente conteúdo em outros campos diferente do ARQ_RTF.
				// Exemplo: |J800|1||||Conteúdo do arquivo RTF
				return "|J800||||Conteúdo do arquivo RTF";
			}
			
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao(ERRO_AO_GRAVAR_ARQUIVO_RTF, e);
		} finally {
			// The finally runs on early returns too: plain files become read only, and Base64
			// files up to 30 MB are encoded into caminho; larger ones are not written there.
			if (!codificarBase64){
				//Tornando o arquivo somente leitura
				file.setReadOnly();				
			}
			else if (file.length() <= (30*1024*1024)){
				try {
					byte[] fileContent = Files.readAllBytes(file.toPath());
					String base64 = Base64.getMimeEncoder().encodeToString(fileContent);
					File fileDst = new File(caminho);
					fileDst.setWritable(true,true);
					if(!fileDst.exists()) {
						fileDst.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(fileDst);
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
					bw.write(base64);
					bw.close();
					fos.close();
				} catch (IOException e) {
					throw new ExcecaoLeitorEscrituracao(ERRO_AO_GRAVAR_ARQUIVO_RTF, e);
				}
			}
		}
		return linhaLida;
	}

	/**
	 * Writes each J800 line with its restored CR LF to fop until a line ending in the end tag,
	 * which is returned unwritten; returns null at end of file.
	 */
	private String loopJ800(String linhaLida, FileOutputStream fop, boolean codificarBase64) throws ExcecaoProcessoCanceladoOuFechado, IOException {
		boolean datastore = false;
		int qtdAbreEscape = 0;
		int qtdFechaEscape = 0;
		int qtdAbre = 0;
		int qtdFecha = 0;
		byte[] contentInBytes;			
		while(linhaLida != null) {
			linhaLida+=CR_LF; //restora CR+LF removidos pelo BufferedReader
			qtdAbreEscape += StringUtils.countMatches(linhaLida, ABRE_CHAVE_COM_ESCAPE);
			qtdFechaEscape += StringUtils.countMatches(linhaLida, FECHA_CHAVE_COM_ESCAPE);
			// The escape totals are cumulative and are subtracted on every line, so the brace
			// counts are adjusted by all escapes seen so far.
			qtdAbre += StringUtils.countMatches(linhaLida, "{") - qtdAbreEscape; 
			qtdFecha += StringUtils.countMatches(linhaLida, "}") - qtdFechaEscape; 
			if (codificarBase64){
				// For Base64 content, a brace before the end tag closes the RTF only when it is
				// not escaped; signed files end at any end tag.
				if ( ((linhaLida.endsWith("}"+TAG_J800FIM+CR_LF)) && (!linhaLida.endsWith("\\"+"}"+TAG_J800FIM+CR_LF)) ) ||
					 (linhaLida.equals(TAG_J800FIM+CR_LF)) || 
					 (isAssinada && (linhaLida.endsWith(TAG_J800FIM+CR_LF)))) {
					if (isAssinada && (linhaLida.endsWith(TAG_J800FIM+CR_LF))){
						// Se encotrar o fechamento, garantia de fim do RTF, a leitura das linhas ignoradas sera feita no proximo getProximoRegistro
						ignorarLinhasNaoRegistroPosFimRtfAssinado = true;
					}
					return linhaLida;
				}
			}
			else{
				if ( (linhaLida.endsWith(TAG_J800FIM+CR_LF)) ){
					return linhaLida;
				}
			}

			if (linhaLida != null) {
				// The line already has CR LF appended, so with this +2 each continuation line adds
				// 4 more than its read length.
				offsetAIncrementar += linhaLida.length()+2; // +2 devido ao bufferedReader que ocorre a leitura da linha e depois faz mark em i+1 ou em readLine
			}
			// Na primeira linha do J800 descarta os campos anteriores ao ARQ_RTF e guarda-os como cabeçalho
            int ini = 0;
			// Only the first line carries fields before ARQ_RTF; they are kept as the header and
			// not written to the file.
			if(linhasJ800 == 1) {
					ini = encontraOffsetArq(linhaLida);
					header = ini==0?TAG_J800.substring(0, TAG_J800.length()-1):linhaLida.substring(0, ini-1);
			}
			
			contentInBytes = linhaLida.substring(ini).getBytes();
			
			fop.write(contentInBytes);
			linhaLida = leitorArquivo.readLine();
			if(linhaLida != null && linhaLida.contains("{\\*\\datastore")){
				datastore = true;
			}
			linhasJ800++;
		}	
		
		
		return linhaLida;
	}
	
	/**
	 * Same as getMetaLinhaJ800 for J801, with files named a plus the J801 count.
	 */
	protected String getMetaLinhaJ801(String linhaLida) throws ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado  {
		boolean codificarBase64 = false;
		if (j800Base64 && !isAssinada && linhaLida.toLowerCase().contains("{\\rtf")){
			codificarBase64 = true;
		}

		String caminho = "mysql/data/"+nomePersistencia+"/a"+qtdJ801+".rtf";
		File file;
		try {
			if (codificarBase64){
				file = File.createTempFile("tempSpedEcf", ".rtf"); 
			}
			else{
				file = new File(caminho);
				file.setWritable(true,true);
				if(!file.exists()) {
					file.createNewFile();
				}
			}
		} 
		catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao(ERRO_AO_GRAVAR_ARQUIVO_RTF, e);
		}
		
		header = null;
		long numeroLinhaFimJ801 = 0;
		
		try(FileOutputStream fop = new FileOutputStream(file)){
			
			long numeroLinhaInicioJ801 = numeroLinhaArquivo;
			linhaLida = loopJ801(linhaLida, fop, codificarBase64);
			
			if(linhaLida != null && linhaLida.endsWith(TAG_J801FIM+CR_LF)) {
				// O tamanho de <CR><LF> equivale a 2
				int fin = linhaLida.length() - (TAG_J801FIM.length() + 2);
				int ini = 0;
				if(linhasJ801 == 1) {
					ini = encontraOffsetArq(linhaLida);
					header = ini==0?TAG_J801.substring(0, TAG_J801.length()-1):linhaLida.substring(0, ini-1);					
					if(ini > fin) {
						return linhaLida;
					}
				}
				byte[] contentInBytes = linhaLida.substring(ini, fin).getBytes(); // only the first ini to (length-11) characters
				fop.write(contentInBytes);
				numeroLinhaFimJ801 = numeroLinhaArquivo+linhasJ801;
				if (numeroLinhaInicioJ801 != numeroLinhaFimJ801){
					linhaLida = header+"|"+caminho+TAG_J801FIM;
				}else{
					// Here the threshold uses 6 rather than the 9 of the J800 check.
					if (linhaLida.length() > (6+TAG_J801FIM.length())){
						// É possível que a primeira linha (que contém parte do RTF) e a última (apenas com o fechamento '}') sejam iguais
						linhaLida = header+"|"+caminho+TAG_J801FIM;
					}
				}
			} else {
				// Ocorre quando o registro é padrão do legado, caso haja somente conteúdo em outros campos diferente do ARQ_RTF.
				// Exemplo: |J801|1||||Conteúdo do arquivo RTF
				return "|J801||||Conteúdo do arquivo RTF";
			}	
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao(ERRO_AO_GRAVAR_ARQUIVO_RTF, e);
		} finally {
			if (!codificarBase64){
				//Tornando o arquivo somente leitura
				file.setReadOnly();				
			}
			else if (file.length() <= (30*1024*1024)){
				try {
					byte[] fileContent = Files.readAllBytes(file.toPath());
					String base64 = Base64.getMimeEncoder().encodeToString(fileContent);
					File fileDst = new File(caminho);
					fileDst.setWritable(true,true);
					if(!fileDst.exists()) {
						fileDst.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(fileDst);
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
					bw.write(base64);
					bw.close();
					fos.close();
				} catch (IOException e) {
					throw new ExcecaoLeitorEscrituracao(ERRO_AO_GRAVAR_ARQUIVO_RTF, e);
				}
			}
		}
		return linhaLida;
	}
	
	private String loopJ801(String linhaLida, FileOutputStream fop, boolean codificarBase64) throws ExcecaoProcessoCanceladoOuFechado, IOException {
		boolean datastore = false;
		int qtdAbreEscape = 0;
		int qtdFechaEscape = 0;
		int qtdAbre = 0;
		int qtdFecha = 0;
		byte[] contentInBytes;			
		while(linhaLida != null) {
			linhaLida+=CR_LF; //restora CR+LF removidos pelo BufferedReader
			qtdAbreEscape += StringUtils.countMatches(linhaLida, ABRE_CHAVE_COM_ESCAPE);
			qtdFechaEscape += StringUtils.countMatches(linhaLida, FECHA_CHAVE_COM_ESCAPE);
			qtdAbre += StringUtils.countMatches(linhaLida, "{") - qtdAbreEscape; 
			qtdFecha += StringUtils.countMatches(linhaLida, "}") - qtdFechaEscape; 
			if (codificarBase64){
				if ( ((linhaLida.endsWith("}"+TAG_J801FIM+CR_LF)) && (!linhaLida.endsWith("\\"+"}"+TAG_J801FIM+CR_LF)) ) ||
					 (linhaLida.equals(TAG_J801FIM+CR_LF)) || 
					 (isAssinada && (linhaLida.endsWith(TAG_J801FIM+CR_LF)))) {
					if (isAssinada && (linhaLida.endsWith(TAG_J801FIM+CR_LF))){
						// Se encotrar o fechamento, garantia de fim do RTF, a leitura das linhas ignoradas sera feita no proximo getProximoRegistro
						ignorarLinhasNaoRegistroPosFimRtfAssinado = true;
					}
					return linhaLida;
					
				}
			}
			else{
				if ( (linhaLida.endsWith(TAG_J801FIM+CR_LF)) ){
					return linhaLida;
				}
			}

			if (linhaLida != null) {
				offsetAIncrementar += linhaLida.length()+2; // +2 devido ao bufferedReader que ocorre a leitura da linha e depois faz mark em i+1 ou em readLine
			}
			// Na primeira linha do J801 descarta os campos anteriores ao ARQ_RTF e guarda-os como cabeçalho
            int ini = 0;
			if(linhasJ801 == 1) {
					ini = encontraOffsetArq(linhaLida);
					header = ini==0?TAG_J801.substring(0, TAG_J801.length()-1):linhaLida.substring(0, ini-1);
			}
			
			contentInBytes = linhaLida.substring(ini).getBytes();
			
			fop.write(contentInBytes);
			linhaLida = leitorArquivo.readLine();
			if(linhaLida != null && linhaLida.contains("{\\*\\datastore")){
				datastore = true;
			}
			linhasJ801++;
		}	
		
		
		return linhaLida;
	}

	/**
	 * Returns the index just after the pipe that opens ARQ_RTF; if no such pipe is found the
	 * result is 0.
	 */
	protected int encontraOffsetArq(String linha) throws ExcecaoProcessoCanceladoOuFechado {
		String[] split = linha.split("[|]");
		int cnt = split.length-1;
		String reg = linha.startsWith("|J800|")?"J800":"J801";
		int numCampos = descritorEscrituracao.getMetadadosRegistro(reg).getMetadadosCampos().size();
		int posicao = descritorEscrituracao.getMetadadosRegistro(reg).getMetadadosCampo("ARQ_RTF").getPosicao();
		int posLinha = (StringUtils.ordinalIndexOf(linha, "|", posicao)+1);
		
		// Field counts that do not fit the layout stop the import, with different limits depending
		// on whether the line holds the end tag.
		if((cnt-1 > numCampos && linha.contains("FIM|")) || 
		   (cnt > numCampos-1 	&& !linha.contains("FIM|"))) {
			throw new ExcecaoProcessoCanceladoOuFechado("O registro "+reg+" não possui todos os campos definidos no Leiaute.\n"+
			"Não será possí\u00advel importar a escrituração sem as devidas correções.");
		}
		posLinha = posLinha<0?0:posLinha;
		return posLinha;
	}

	public boolean isIgnorarJ800Vazio() {
		return ignorarJ800Vazio;
	}

}
