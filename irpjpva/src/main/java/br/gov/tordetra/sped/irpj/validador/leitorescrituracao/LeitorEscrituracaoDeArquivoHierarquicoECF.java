package br.gov.tordetra.sped.irpj.validador.leitorescrituracao;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.LeitorEscrituracaoDeArquivoHierarquicoDefault;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LeitorEscrituracaoDeArquivoHierarquicoECF extends LeitorEscrituracaoDeArquivoHierarquicoDefault { 
	
	private long numeroLinhaInicioY800;
	private long numeroLinhaFimY800;
	private long offsetAIncrementar;
	private long linhasY800;
	private long qtdY800;
	private String nomePersistencia;
	private boolean ignorarY800Vazio = false;
	private boolean rtfAntigo = false;
	private boolean y800Base64 = true;
	boolean rtfInvalido = false;
	boolean validarTipoZero = true;
	private SessaoVep sessao;
	
	private boolean isAssinada = false;
	
	private boolean ignorarLinhasNaoRegistroPosFimRtfAssinado;
	// Indica se alguma linha que nao eh registro foi ignorada apos o fim de um RTF assinado
	private boolean haLinhaIgnoradas;
	
	
    public void setNomeBanco(String nomePersistencia) {
        this.nomePersistencia = nomePersistencia;
    }
	
	public LeitorEscrituracaoDeArquivoHierarquicoECF(String nomeArquivo,
			DescritorEscrituracao descritorEscrituracao, String encoding,
			SessaoVep sessao, boolean isAssinada) throws ExcecaoLeitorEscrituracao {
		super(nomeArquivo, descritorEscrituracao, encoding);
		this.sessao = sessao;
		this.isAssinada = isAssinada;
		
		ignorarLinhasNaoRegistroPosFimRtfAssinado = false;
		haLinhaIgnoradas = false;
		if(Integer.parseInt(descritorEscrituracao.getId()) < 3001){
			rtfAntigo = true;
		}
		qtdY800 = 0;
		if(Integer.parseInt(descritorEscrituracao.getId()) < 9001){
			y800Base64 = false;
		}
		Object objetoNaSessao = sessao.getObjetoNaSessao("VALIDAR_TIPO_0");		
		if (objetoNaSessao!=null){
			validarTipoZero = (Boolean)objetoNaSessao;
		}
	}

	@Override
	public Registro getProximoRegistroSemDispararObservadores() throws ExcecaoLeitorEscrituracao {
		registroAnterior = registroAtual;
		try {
			// Le a linha atual
			String linhaLida = leitorArquivo.readLine();
			// When VALIDAR_TIPO_0 is false and the layout id is below 7000, a C051 line with
			// exactly four pipes gets an empty field inserted after the name, and the following
			// line is read and discarded.
			if(!validarTipoZero && linhaLida != null && linhaLida.startsWith("|C051|") && StringUtils.countMatches(linhaLida, "|") == 4 && Integer.parseInt(descritorEscrituracao.getId())<7000){
				linhaLida = "|C051||" + linhaLida.substring(6) ;
				leitorArquivo.readLine();
			}
			// Incrementa o offset pelo tamanho da linha mais dois caracteres
			// referentes ao finalizador da linha
			offsetAIncrementar = 0;
			linhasY800 = 0;
			// After a signed old-layout RTF ends, lines that do not form a registro are
			// skipped until a registro, a Y800 line or the end of the file appears.
			if (ignorarLinhasNaoRegistroPosFimRtfAssinado && linhaLida != null){
				Registro registro = converteLinhaLidaEmRegistro(linhaLida);
				while(linhaLida != null && !registro.isRegistro() && !linhaLida.startsWith("|Y800|")){
					linhaLida = leitorArquivo.readLine();
					registro = converteLinhaLidaEmRegistro(linhaLida);
					// Alguma linha foi ignorada
					this.haLinhaIgnoradas = true;
				}
				ignorarLinhasNaoRegistroPosFimRtfAssinado = false;
			}
			if (linhaLida != null) {
				
				// The offset advances by the line length plus two for the CR LF ending; a line
				// ending in LF only would make later offsets drift by one per line.
				offsetAIncrementar = linhaLida.length() + 2;
				if (linhaLida.startsWith("|Y800|") || linhaLida.startsWith("|y800|"))
				{
					linhasY800++;
					// An empty Y800 is normalized to the shape of its layout; in the newer layout
					// it is also flagged so the finally block records it under Y800_ERRO.
					if(linhaLida.equalsIgnoreCase("|Y800||Y800FIM|") || linhaLida.equalsIgnoreCase("|Y800|||||Y800FIM|")){
						ignorarY800Vazio = true;
						if(rtfAntigo){
							linhaLida = "|Y800||Y800FIM|";
						}else{
							linhaLida = "|Y800|||||Y800FIM|";
							rtfInvalido = true;
						}
					}else{
				        linhaLida = getMetaLinhaY800(linhaLida);
					}
			        qtdY800++;
				}else if (linhaLida.length() > 6) {
					MetadadosRegistro metadadosRegistro = descritorEscrituracao
							.getMetadadosRegistro(linhaLida.substring(1, 5));
					if (metadadosRegistro != null) {
						Map<String, String[]> outros = metadadosRegistro.getOutros();
						if (outros != null && outros.size() > 0) {
							String[] multilinhas = outros.get("multilinhas");
							if (multilinhas != null) {
								String idMetadadosRegistro = metadadosRegistro.getId();
								if (!linhaLida.endsWith("|" + idMetadadosRegistro + "FIM|")) {
									linhaLida = getMultilinhas(idMetadadosRegistro, linhaLida);
								}
							}
						}
					}
				}
				// A Y800FIM line seen before any Y800 is turned into an empty Y800 line.
				if (linhaLida.startsWith("|Y800FIM|") && qtdY800 == 0){
					linhaLida = "|Y800||Y800FIM|";
				}
			}
			registroAtual = converteLinhaLidaEmRegistro(linhaLida);
			// Atualiza o offset e o numero da linha que foi lida
			offsetRegistro += offsetAIncrementar;
			registroAtual.setNumeroLinhaArquivo(numeroLinhaArquivo);
			// O numero da proxima linha equivale a linha atual mais um e mais 
			//o numero de linhas de RTF que foram consideradas
			numeroLinhaArquivo = numeroLinhaArquivo + 1 + linhasY800;// Incrementa o numero da linha de onde estah o cursor
		} catch (ExcecaoLeitorEscrituracao e){
			throw e;
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao ler o arquivo '" + nomeArquivo + "'.");
		} finally{
			// Runs even when reading fails, so a Y800 flagged invalid is still appended to the
			// session list and the flag is reset for the next call.
			if(rtfInvalido){
				@SuppressWarnings("unchecked")
				List<Registro> registros = (List<Registro>) sessao.getObjetoNaSessao("Y800_ERRO");
				if (registros==null){
					registros = new ArrayList<Registro>();
				}
				registros.add(registroAtual);
				sessao.putObjetoNaSessao("Y800_ERRO", registros);
				rtfInvalido = false;
			}
		}
		return registroAtual;
	}
	
	/**
	 * Streams a Y800 RTF field, possibly spread over several lines, into a file named by the Y800
	 * count, and returns a single line holding the header, the file path and Y800FIM.
	 */
	protected String getMetaLinhaY800(String linhaLida) throws ExcecaoLeitorEscrituracao{
	    String cabecalho = "";
	    if (rtfAntigo){
	        cabecalho = "|Y800|";
	    }
		// Linha especial do campo RTF que precisa nao ser lida em memoria:
		// o conteudo do campo RTF eh gravado em um arquivo
		String caminho = "mysql/data/"+nomePersistencia+"/"+qtdY800+".rtf";
		File file = new File(caminho);
		try (FileOutputStream fop = new FileOutputStream(file)) {
			if (!file.exists()) {
				file.createNewFile();
			}
			String conteudo = linhaLida;
			numeroLinhaInicioY800 = numeroLinhaArquivo;
			conteudo += "\r\n";
			// Without Base64 the field ends only at a line ending in "}|Y800FIM|" that is not
			// "\}|Y800FIM|"; with Base64, or old signed layouts, any line ending in "|Y800FIM|"
			// ends it.
			while (conteudo != null && (((!y800Base64 && !(rtfAntigo && isAssinada)) &&
			        (!conteudo.endsWith("}|Y800FIM|\r\n") || conteudo.endsWith("\\}|Y800FIM|\r\n"))
			                && !conteudo.equals("|Y800FIM|\r\n")) || (rtfAntigo && isAssinada && !conteudo.endsWith("|Y800FIM|\r\n")) ||
			                (y800Base64 && !conteudo.endsWith("|Y800FIM|\r\n")))) {
				int ini = 0;
				// Only the first line of the field carries the header: 6 characters in the old
				// layout, otherwise up to the fifth pipe (Base64) or the start of "{\rtf".
				if (linhasY800 == 1) {
				    if(rtfAntigo){
				        ini = 6;
				    }else{
				    	ini = (y800Base64 ?	StringUtils.ordinalIndexOf(conteudo, "|", 5) + 1 : StringUtils.ordinalIndexOf(conteudo, "{\\rtf", 1));
				    	// No "{\rtf" means the field is marked invalid and the content is taken
				    	// from after the fifth pipe instead.
				    	if(ini == -1){
				    		rtfInvalido = true;
				    		ini = StringUtils.ordinalIndexOf(conteudo, "|", 5) + 1;
				    	}
				    	if (ini > conteudo.length()){
				    		return conteudo;
				    	}
				    	int finCabecalho = ini;
				    	if(!validarTipoZero){
				    		finCabecalho = StringUtils.ordinalIndexOf(conteudo, "|", 5) + 1;
				    	}
				    	cabecalho = conteudo.substring(0, finCabecalho);
				    }
				}
				byte contentInBytes[] = conteudo.substring(ini).getBytes();
				fop.write(contentInBytes);
				// Lê a próxima linha (que deve ser uma linha de conteúdo RTF)
				conteudo = leitorArquivo.readLine();
				// A linha continua sendo RTF, nao precisa realizar o tratamento abaixo
				if (conteudo != null) {
					conteudo += "\r\n";
					offsetAIncrementar += conteudo.length();
					linhasY800++;
				}
			}
			if(rtfAntigo && isAssinada){
			    ignorarLinhasNaoRegistroPosFimRtfAssinado = true;	
			}
			// Caso a linha termine com "|Y800FIM|\r\n", entao a linha possui
			// o final do arquivo RTF
			if (conteudo != null && conteudo.endsWith("|Y800FIM|\r\n"))
			{
				// Retira o "|Y800FIM|" do final do texto
				int fin = (conteudo.length() - 11);
				int ini = 0;
				if (linhasY800 == 1)// Somente neste caso eh necessario
									// retirar a parte inicial para pegar o
									// cabecalho da linha
				{
				    if(rtfAntigo){
                        ini = 6;
                    }else{
				    	ini = (y800Base64 ?	StringUtils.ordinalIndexOf(conteudo, "|", 5) + 1 : StringUtils.ordinalIndexOf(conteudo, "{\\rtf", 1));
				    	if(ini == -1){
				    		rtfInvalido = true;
				    		ini = StringUtils.ordinalIndexOf(conteudo, "|", 5) + 1;
				    	}
						if (ini > fin) {
							return conteudo;
						}
						int finCabecalho = ini;
						if (!validarTipoZero)
						{
							finCabecalho = StringUtils.ordinalIndexOf(conteudo, "|", 5) + 1;
						}
						cabecalho = conteudo.substring(0, finCabecalho);
				    }
				}
				// Pega somente o conteúdo entre o final do cabecalho
				// e o final da linha (menos os 11 caracteres do "|Y800FIM|\r\n")
				byte contentInBytes[] = conteudo.substring(ini, fin).getBytes();
				fop.write(contentInBytes);
				numeroLinhaFimY800 = numeroLinhaArquivo + linhasY800 - 1;
			} else {
				// Reached when the file ends before Y800FIM; the record then holds only a
				// placeholder, not a path.
				return cabecalho + "|Conteúdo do arquivo RTF";
			}
			linhaLida = conteudo;
		} catch (IOException e) {
		    throw new ExcecaoLeitorEscrituracao("Erro ao gravar arquivo rtf",e);
		}
        // A field spanning several lines, or a single line longer than 15 characters, is replaced
        // by header, path and Y800FIM; an invalid field gets no path.
        if (numeroLinhaInicioY800 != numeroLinhaFimY800) { //a linha ainda estah quebrada
        	linhaLida = cabecalho + (rtfInvalido ? "" : caminho)  + "|Y800FIM|";
		} else if (numeroLinhaInicioY800 == numeroLinhaFimY800
				&& linhaLida.length() > 15) {
			linhaLida = cabecalho + (rtfInvalido ? "" : caminho) + "|Y800FIM|";
		}

		// When the fourth field is empty in the newer layout, it is filled with the SHA-1 of the
		// written RTF file.
		if (!rtfAntigo && StringUtils.ordinalIndexOf(linhaLida, "|", 5) == StringUtils.ordinalIndexOf(linhaLida, "|", 4) + 1){
			linhaLida = new StringBuilder(linhaLida).insert(StringUtils.ordinalIndexOf(linhaLida, "|", 4) + 1, UtilitarioHash.geraHashSHA1(file)).toString();
		}
		return linhaLida;
	}
	
	public boolean isIgnorarY800Vazio() {
		return ignorarY800Vazio;
	}
	
	public boolean getHaLinhasIgnoradas() {
		return this.haLinhaIgnoradas;
	}

}
