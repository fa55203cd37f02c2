/*
 * Rebuilds Inconsistencia objects from the one-line-per-row stream that InputStreamInconsistencias
 * writes. getInconsistencia asks obterLinha for one line, which is collected from a 1024-byte
 * buffer refilled from the stream. The inner Linha class then walks the '#'-separated fields in a
 * fixed order and undoes the writer's escapes. Each call consumes exactly one line, and null means
 * the stream has ended.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class LeitorInconsistencias {

	private InputStream _inconsistencias;
	
	/**
	 * Cursor over one line; fields lie between successive '#' characters, and starting the search
	 * at index 1 skips the leading '#'.
	 */
	private class Linha {
		private String _linha;
		private int _inicioCampo = 1;
		private int _fimCampo = 0;
		private boolean _fimLinha = false; 
		
		public Linha(String linha) {
			_linha = linha;
		}
		
		public String obterProximoCampo() {
			if(_fimLinha)
				return null;
			// For "#5#E#" the first call reads from index 1 to the '#' at 2, giving "5", and the
			// second gives "E". The third finds no '#' after index 5, so it and every later call
			// return null, which is how missing trailing fields become null.
			_inicioCampo = _fimCampo + 1;  
			_fimCampo = _linha.indexOf('#', _inicioCampo);
			if(_fimCampo == -1) {
				_fimLinha = true;
				return null;
			}
			String campo = _linha.substring(_inicioCampo, _fimCampo);
			// An unescaped "null" is the writer's marker for a database null, while a real text
			// "null" arrives as "nul\l" and is restored by the loop below.
			if(campo.equals("null"))
				return null;
			// Undoes InputStreamInconsistencias' "\\", "\h", "\n" and "\l"; any other '\' is kept as it is.
			StringBuilder texto = new StringBuilder(campo.length());
			for (int i = 0; i < campo.length(); i++) {
				char c = campo.charAt(i);
				char seguinte = i + 1 < campo.length() ? campo.charAt(i + 1) : ' ';
				if (c == '\\' && (seguinte == '\\' || seguinte == 'h' || seguinte == 'n' || seguinte == 'l')) {
					c = seguinte == 'h' ? '#' : seguinte == 'n' ? '\n' : seguinte;
					i++;
				}
				texto.append(c);
			}
			return texto.toString();
		}
		
		public Long obterProximoCampoLong() {
			try {
				// Long.parseLong throws NumberFormatException on null as well as on non-numeric
				// text, so both give null.
				return Long.parseLong(obterProximoCampo());
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}
	
	private byte[] _bufferLeitura = new byte[1024];
	private int _posBuffer = 0;
	/**
	 * Count of valid bytes from the last read of _bufferLeitura, or -1 once the stream has ended;
	 * _posBuffer is the next unread byte.
	 */
	private int _ultimaPosBuffer = 0;
	
	public LeitorInconsistencias(InputStream inconsistencias) {
		_inconsistencias = inconsistencias;
	}
	
	public Inconsistencia getInconsistencia() {
		String linha = obterLinha();
		if(linha == null) {
			return null;
		}
		Inconsistencia inconsistencia = new Inconsistencia();
		// Every line the writer produces starts and ends with '#'; anything else, including an
		// empty line, is rejected.
		if(linha.length() > 1 && linha.charAt(0) == '#' && linha.charAt(linha.length() - 1) == '#') {
			Linha campos = new Linha(linha);
			// Fields are read in this fixed order, so it must match the column order of the
			// encoded rows.
			inconsistencia.setId(campos.obterProximoCampoLong());
			inconsistencia.setTipo(EnumTipoInconsistencia.get(campos.obterProximoCampo()));
			inconsistencia.setIdentificador(campos.obterProximoCampo());
			inconsistencia.setIdentificadorCampo(campos.obterProximoCampo());
			inconsistencia.setValorCampo(campos.obterProximoCampo());
			inconsistencia.setValorEsperado(campos.obterProximoCampo());
			inconsistencia.setNomeRegistro(campos.obterProximoCampo());
			inconsistencia.setValorRegistro(campos.obterProximoCampo());
			inconsistencia.setLinhaArquivo(campos.obterProximoCampoLong());
			inconsistencia.setIdRegistro(campos.obterProximoCampoLong());
			inconsistencia.setIdRegistroPai(campos.obterProximoCampoLong());
			String parametrosMensagem = campos.obterProximoCampo();
			// A missing or null last field leaves the message parameters as they are on a new
			// Inconsistencia.
			if(parametrosMensagem != null)
				inconsistencia.setParametrosMensagemBanco(parametrosMensagem);
			
		} else {
			throw FabricaExcecao.getExcecaoInconsistencia("Erro ao restaurar a inconsistência.");
		}
		return inconsistencia;
	}
	
	private String obterLinha() {
		StringBuilder linhaInconsistencia = new StringBuilder();
		boolean fimLinha = false;
		
		while (true) {
			// Splitting on the byte '\n' works because the writer escapes line breaks inside
			// fields and encodes one byte per character.
			if(_posBuffer == _ultimaPosBuffer)
				preencherBuffer();
			// When the stream ends, even in the middle of a line, the partial text is dropped and
			// null returned.
			if(_ultimaPosBuffer < 0)
				return null;
			String s;
			for (int i = _posBuffer; i < _ultimaPosBuffer; i++) {
				if(_bufferLeitura[i] == '\n') {
					try {
						s = new String(_bufferLeitura, _posBuffer, i - _posBuffer, "ISO8859-1");
					} catch (UnsupportedEncodingException e) {
						s = new String(_bufferLeitura, _posBuffer, i - _posBuffer);						
					}
					linhaInconsistencia.append(s);
					_posBuffer = i + 1;
					fimLinha = true;
					break;
				}
			}
			if (fimLinha) {
				return linhaInconsistencia.toString();
			}
			// No line break in the buffered bytes, so they are kept and the buffer refilled; a
			// line longer than 1024 bytes is gathered over several reads.
			try {
				s = new String(_bufferLeitura, _posBuffer, _ultimaPosBuffer - _posBuffer, "ISO8859-1");
			} catch (UnsupportedEncodingException e) {
				s = new String(_bufferLeitura, _posBuffer, _ultimaPosBuffer - _posBuffer);						
			}
			linhaInconsistencia.append(s);
			preencherBuffer();
		}
	}
	
	
	private void preencherBuffer() {
		try {
			_ultimaPosBuffer = _inconsistencias.read(_bufferLeitura);			
		} catch (IOException e) {
			throw FabricaExcecao.getExcecaoInconsistencia("Erro ao restaurar as inconsistências.", e);
		}
		_posBuffer = 0;
	}
}
