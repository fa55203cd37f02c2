/*
 * Year-specific variant of the external-table loader. It looks the table up in the package whose
 * code is the DINAMICO code, an underscore, and the year from
 * TabelaExternaDinamicaRegistroBalanco.getAnoPacote. As in the parent, it returns the enum when
 * the file is missing or fails integrity and null otherwise, and it wraps any exception as a
 * system error. Unlike the parent, it prints nothing.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.concorrencia;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumPacotesTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaExternaDinamicaRegistro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaExternaDinamicaRegras;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaExternaDinamicaRegrasCodigoString;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaRegistrosRegrasGerais;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;

import java.io.File;
import java.lang.reflect.Method;

public class TaskInitTabelaExternaAnos extends TaskInitTabelaExterna {

	public TaskInitTabelaExternaAnos(EnumTabelasExternas enumTabela, Class<? extends TabelaExterna> classTabelaExterna) {
		super(enumTabela, classTabelaExterna);
	}

	@Override
	public EnumTabelasExternas call() throws Exception {
		EnumTabelasExternas tabelaInconsistente = null;
		try {
			int ano = TabelaExternaDinamicaRegistroBalanco.getAnoPacote();
			// For a year N, the package code is the DINAMICO code followed by "_" and N.
			Tabela t = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + ano, enumTabela.getCod());
			// A null lookup means no table exists for that year. The task then returns null, the
			// same result as a successful load.
			if (t != null) {
				File arq = new File(SistemaTabelas.getCaminho(t));
				if ((!arq.exists()) || (!SistemaTabelas.verificarIntegridade(t))) {
					tabelaInconsistente = enumTabela;
				} else {
					String anoArquivoTabela = "";

					Method metodoGetSingleton = classTabelaExterna.getMethod("getSingleton", ARRAY_CLASS_ZERO_LENGTH);
					// The branch is chosen by the class's direct superclass, or by the exact class
					// for TabelaRegistrosRegrasGerais. Each branch invokes the static getSingleton
					// and casts the result. A singleton of another type raises ClassCastException,
					// which the catch below wraps.
					if (classTabelaExterna.getSuperclass().equals(TabelaExternaDinamicaRegistroBalanco.class)) {
						TabelaExternaDinamicaRegistroBalanco balanco = (TabelaExternaDinamicaRegistroBalanco) metodoGetSingleton.invoke(null, ARRAY_OBJECT_ZERO_LENGTH);
					} else if (classTabelaExterna.getSuperclass().equals(TabelaExternaDinamicaRegras.class)) {
						TabelaExternaDinamicaRegras regras = (TabelaExternaDinamicaRegras) metodoGetSingleton.invoke(null, ARRAY_OBJECT_ZERO_LENGTH);
					} else if(classTabelaExterna.equals(TabelaRegistrosRegrasGerais.class)) {
						TabelaRegistrosRegrasGerais gerais = (TabelaRegistrosRegrasGerais) metodoGetSingleton.invoke(null, ARRAY_OBJECT_ZERO_LENGTH);
					} else if (classTabelaExterna.getSuperclass().equals(TabelaExternaDinamicaRegrasCodigoString.class)) {
						TabelaExternaDinamicaRegrasCodigoString string = (TabelaExternaDinamicaRegrasCodigoString) metodoGetSingleton.invoke(null, ARRAY_OBJECT_ZERO_LENGTH);
					} else {
						TabelaExternaDinamicaRegistro registro = (TabelaExternaDinamicaRegistro) metodoGetSingleton.invoke(null, ARRAY_OBJECT_ZERO_LENGTH);
					}

				}
			}
			return tabelaInconsistente;
		} catch (Exception e) {
			// No stack trace or table code is printed before wrapping, so the wrapped exception is
			// the only record of which table failed.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

}
