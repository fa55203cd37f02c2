/*
 * Scans a bookkeeping text file for lines that open a block, of the form |X001|0, and returns one
 * BlocoAImportar per match with its descriptor index, byte offset and line number. The file is
 * memory-mapped in windows of at most TAMANHO_BUFFER bytes and decoded as ISO-8859-1, one char per
 * byte, so window start plus char index is a file offset. The recognizer state and line counter
 * carry over between windows, so an opening split across two windows is still found.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.List;

public class ControleImportacaoPorBloco {
	public static final String AGUARDE_DADOS_BLOCOS = "AGUARDE_DADOS_BLOCOS";
	
	private static ControleImportacaoPorBloco singleton;
	private static long TAMANHO_BUFFER = 1024*1024*5;
	
	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public synchronized static ControleImportacaoPorBloco getSingleton() {
		if (singleton == null) {
			singleton = new ControleImportacaoPorBloco();
		}
		return singleton;
	}

	/**
	 * Percorre o arquivo e localiza a abertura de cada bloco.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Obtendo dados dos blocos...", identificador = AGUARDE_DADOS_BLOCOS)
	public List<BlocoAImportar> getListBlocoAImportar(String caminhoArquivo, DescritorEscrituracao descritor) throws IOException{
		List<BlocoAImportar> listaBlocos = new ArrayList<BlocoAImportar>();
		File f = new File(caminhoArquivo);
	    FileInputStream fis = new FileInputStream(f);
	    try {
	    FileChannel fc = fis.getChannel();
	    Charset cs = Charset.forName("8859_1");
	    CharsetDecoder cd = cs.newDecoder(); 
	    
	    long position = 0L;
	    long fileSize = fc.size();
	    long size = TAMANHO_BUFFER;
	    // Shrinks the first window for files under 5 MiB (5,242,880 bytes) so the map stays inside
	    // the file; an empty file maps zero bytes and the loop ends after one pass.
	    if(size > fileSize) size = fileSize;
	    long linha=1;
	    // States: 1 after a newline, 2 after the leading pipe, 3 after the block id (any char but
	    // 9, E, pipe or newline), 4 and 5 after the two zeros, 6 after the 1, 7 after the second
	    // pipe, 8 on the following 0; any other char resets to 0.
	    int estado = 0;
	    char idBloco='\0';
	    do{
	    	ByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, position, size);
	    	CharBuffer cb = cd.decode(bb);
	    	for(int i = 0; i < size; i++){
		    	if(cb.get(i)=='\n'){
		    		linha++;
		    		estado = 1;
		    	}else
	    		// reconhece a abertura de bloco no inicio da linha: |X001|0
		    	if(cb.get(i) == '|'){
		    		if(estado == 1 || estado == 6)
		    			estado++;
		    		else {
		    			estado = 0;
		    		}
		    	}else
		    	if(cb.get(i) == '0') {
		    		if(estado == 2 || estado == 3 || estado == 4 || estado == 7) {
		    			estado++;
		    		}
		    		else {
		    			estado = 0;
		    		}
		    	}else
		    	if(cb.get(i) == '1') {
		    		if(estado == 2 || estado == 5) {
		    			estado++;
		    		}
		    		else {
		    			estado = 0;		    			
		    		}
		    	}else 
		    	if(cb.get(i) == '9' || cb.get(i) == 'E') {
		    		estado = 0;
		    	}else 
		    	if(estado == 2) {
		    		estado++;		    			
		    	}
		    	else {
		    		estado = 0;
		    	}
		    	if(estado == 3){
		    		idBloco = cb.get(i);
		    	}
		    	if(estado == 8){
		    		BlocoAImportar bloco = new BlocoAImportar();
		    		int j=0;
		    		List<MetadadosBloco> listaMetadadosdescritor = descritor.getListaMetadadosBloco();
	    			for(MetadadosBloco metadadosBloco : listaMetadadosdescritor){
	    				if(idBloco == metadadosBloco.getId().charAt(0)){
	    					bloco.setIndiceNoDescritor(j);
	    					break;
	    				}
	    				j++;
	    			}
	    			if(bloco.getIndiceNoDescritor() == 0){
	    				bloco.setOffsetAbertura(0L);
	    				bloco.setNumeroLinhaAbertura(0L);
	    			}else{
	    				// i sits on the 0 after the second pipe, so minus 6 points back to the
	    				// leading pipe: a line starting at byte 100 gives offset 100 from the 0 at
	    				// byte 106.
	    				bloco.setOffsetAbertura(position+i-6L);
			    		bloco.setNumeroLinhaAbertura(linha);
	    			}
		    		listaBlocos.add(bloco);
		    		System.out.println(idBloco+" : "+linha+" : "+(position+i-6L));
		    	}
	    	}
		    	// For a 12 MiB file the windows are 5, 5 and 2 MiB.
		    	position += size;
		    	if(position+size > fileSize){
		    		size = fileSize - position;
		    	}
	    }while(position < fc.size());
	    } finally {
	    	fis.close();
	    }
	    return listaBlocos;
	}
}
