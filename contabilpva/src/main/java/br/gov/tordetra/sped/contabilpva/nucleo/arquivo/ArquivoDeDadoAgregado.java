package br.gov.tordetra.sped.contabilpva.nucleo.arquivo;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorDadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.io.IOException;

/**
 * Reads a DAGR file: finds the control line near the end of the unsigned content, picks the
 * descriptor from it and fills a DadoAgregado.
 */
public class ArquivoDeDadoAgregado extends ArquivoMasterBase {
	private static final long serialVersionUID = 8237579785168704403L;

	private long tamanhoSemDadosControle = 0;
	private long tamanhoSemAssinatura;

	public ArquivoDeDadoAgregado(String caminhoDadoAgregado, long tamanhoSemAssinatura) throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida {
		super(caminhoDadoAgregado);
		this.tamanhoSemAssinatura = tamanhoSemAssinatura;
	}

	/**
	 * Must run obterLinhaControle before setting tamanhoSemDadosControle, since that call is what
	 * sets it.
	 */
	public DadoAgregado obterDadoAgregado() throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoEscrituracaoNaoSuportada {
		DadoAgregado dadoAgregado = new DadoAgregado();
		String linhaControle = obterLinhaControle(); // OBS.: tamanhoSemDadosControle é definido na chamada deste método
		dadoAgregado.setTamanhoSemDadosControle(tamanhoSemDadosControle);
		dadoAgregado.setTamanhoSemAssinatura(tamanhoSemAssinatura);

		String[] camposControle = linhaControle.split("\\|"); // neste formato é possível o split começar com um split vazio
		// The old format has at most five fields; a sixth field marks the new format, which
		// carries the descriptor number.
		boolean isDaFormatoNovo = camposControle.length > 5;
		String versao = camposControle[2];

		boolean isArquivoMoedaFuncional = false;
		
		// O indicador de moeda funcional é lido do registro 0000
		isArquivoMoedaFuncional=isEscrituracaoMF();
		
		DescritorEscrituracao descritor;
		synchronized (EnumXmlDescritorDadoAgregado.class) {
		// The static flag is set only for the descriptor lookup, under the class lock, and is
		// reset in the finally block even when the lookup throws.
		try {
		EnumXmlDescritorDadoAgregado.setIsDescritorMF(isArquivoMoedaFuncional);
		if(isArquivoMoedaFuncional) {
			versao += "_MF";
		}
		
		EnumXmlDescritorDadoAgregado xmlDescritorDa;
		// No formato novo, o número do descritor é informado no sexto campo da linha de controle
		if (isDaFormatoNovo) {
			// A present but empty sixth field becomes "0000", so the isEmpty check below never
			// throws.
			String numDescritorVersao = (camposControle[5].isEmpty())?"0000":camposControle[5];
			if (numDescritorVersao.isEmpty() ) {
				throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_ESTRUTURA_INVALIDA_DAGR_NUMERO_DESCRITOR.getMensagem());
			}

			// Throws NumberFormatException on a non-numeric field, which the throws clause does
			// not cover.
			int numDescritorVersaoInt = Integer.parseInt(numDescritorVersao);

			if (numDescritorVersaoInt >= 9001) {
				
				// Descritores de moeda funcional são identificados pelo prefixo "999"
				if (isArquivoMoedaFuncional)
					numDescritorVersaoInt = Integer.parseInt("999" + numDescritorVersao.toString());
				xmlDescritorDa = EnumXmlDescritorDadoAgregado.getPorNumeroDescritor(numDescritorVersaoInt);
			} else {
				// Below 9001 the number encodes a version: "1005" gives "1." plus (5 - 1), so
				// "1.4". Input shorter than four characters fails on substring.
				versao = numDescritorVersao.charAt(0) + "." + String.valueOf(Integer.parseInt(numDescritorVersao.substring(3)) - 1);
				xmlDescritorDa = EnumXmlDescritorDadoAgregado.get(versao);
			}
		} else {
			xmlDescritorDa = EnumXmlDescritorDadoAgregado.get(versao);
		}

		if (xmlDescritorDa == null) {
			throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_DATA_INCOMPATIVEL_DESCRITORES.getMensagem());
		}

		dadoAgregado.setEnumXmlDescritorDadoAgregado(xmlDescritorDa);

		descritor = xmlDescritorDa.getDescritor();
		} finally {
		// Resets the static flag so later descriptor lookups are not treated as functional
		// currency.
		EnumXmlDescritorDadoAgregado.setIsDescritorMF(false);
		}
		}
		isArquivoMoedaFuncional=false;

		// Fields 3 and 4 exist because obterLinhaControle requires at least five fields.
		dadoAgregado.setHashEscrituracaoSemAssinatura(camposControle[3]);
		dadoAgregado.setHashEscrituracaoComAssinatura(camposControle[4]);

		super.preencherDadosObjetoMasterBase(dadoAgregado, descritor, false);

		return dadoAgregado;
	}

	/**
	 * Scans forward from up to 1024 bytes before tamanhoSemAssinatura for the first line starting
	 * with |DAGR|. It records that line's start offset in tamanhoSemDadosControle and rewinds the
	 * file to 0.
	 */
	private String obterLinhaControle() throws ExcecaoEscrituracaoInvalida {
		
		try {
			String linha = null;
	
			try {
				// Procura a linha iniciada com |DAGR| a partir dos 1024 bytes
				// anteriores ao fim do conteúdo sem assinatura
	
				long deslocamento = tamanhoSemAssinatura > 1024 ? tamanhoSemAssinatura - 1024 : 0;

				arq.seek(deslocamento);

				// guarda a posição do início da linha lida
				tamanhoSemDadosControle = arq.getFilePointer();
				linha = arq.readLine();
				
				while (linha != null && !linha.startsWith("|DAGR|")) {
					tamanhoSemDadosControle = arq.getFilePointer();
					linha = arq.readLine();
				}
				
				arq.seek(0);
	
			} catch (IOException ex) {
				throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), ex);
			}
	
			// A missing |DAGR| line, or one with fewer than five fields, is rejected.
			if (linha == null || linha.split("\\|").length < 5) {
				throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_ESTRUTURA_INVALIDA_DAGR.getMensagem());
			}
	
			return linha;
			
		} catch (ExcecaoEscrituracaoInvalida exc) {
			// Wraps any invalid-structure error with the generic invalid-format message.
			throw FabricaExcecao.getExcecaoEscrituracaoInvalida(MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem() + "\n" + exc.getMessage());
		}
		
	}

	/**
	 * Verifica se a escrituração é MoedaFuncional. <br>
	 * Método que avalia se uma escrituração é de Moeda Funcional ou não, lendo o indicador no registro 0000.
	 * @return escrituracaoMF retorna {@code true} se for uma escrituração de moeda funcional ou {@code false} caso contrário.
	 * @throws ExcecaoEscrituracaoInvalida Lançada caso a escrituração seja inválida.
	 */
	private boolean isEscrituracaoMF() throws ExcecaoEscrituracaoInvalida {

		boolean escrituracaoMF = false;

		String linha = null;
		try {

			arq.seek(0);
			linha = arq.readLine();
			arq.seek(0);

		} catch (IOException ex) {
			throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQUIVO_NAO_PODE_SER_LIDO.getMensagem(), pathArquivo), ex);
		}

		final String separadorCampos = "\\|";
		// A null first line, as in an empty file, throws NullPointerException here.
		final String[] campos0000 = linha.split(separadorCampos);
		
		/*
		 * Este método depende da posição exata de um campo para identificar se uma escrituração é de moeda funcional (ou não). 
		 */
		int posicaoIndicadorMF;
		try{
			// The indicator sits at field 19 or 20; field 19 is used only when it holds exactly S
			// or N.
			posicaoIndicadorMF = campos0000[19].matches("S|N") ? 19 : 20;
		}catch(ArrayIndexOutOfBoundsException e){
            return false; // registro 0000 sem o indicador de moeda funcional
        }
		
		// If field 19 exists but 20 does not, this can still go out of bounds.
		escrituracaoMF = campos0000[posicaoIndicadorMF].equals("S");

		return escrituracaoMF;
	}
}
