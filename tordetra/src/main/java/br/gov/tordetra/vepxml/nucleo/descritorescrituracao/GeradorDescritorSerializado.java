/*
 * Build step that walks each given directory tree, parses every regular file whose name starts
 * with "descritor" and ends in ".xml" through LeitorDescritorXml, and writes the serialized
 * DescritorEscrituracao beside it under the same name with ".obj". A parse error stops the run; a
 * count of written files is printed at the end.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;

/**
 * Passo do build: para cada descritor XML (nome começando por "descritor" e terminando em ".xml",
 * raiz &lt;descritor&gt;) sob as pastas dadas, grava ao lado o descritor.obj serializado que os
 * programas carregam (FachadaNucleo.getDescritorEscrituracaoSerializado).
 */
public final class GeradorDescritorSerializado {

	private GeradorDescritorSerializado() {
	}

	public static void main(String[] pastas) throws IOException, ExcecaoVEP {
		int gerados = 0;
		for (String pasta : pastas) {
			Path raiz = Paths.get(pasta);
			// Arguments that are not directories are skipped without a message.
			if (!Files.isDirectory(raiz)) {
				continue;
			}
			List<Path> xmls;
			try (Stream<Path> arquivos = Files.walk(raiz)) {
				xmls = arquivos.filter(p -> {
					String nome = p.getFileName().toString();
					return nome.startsWith("descritor") && nome.endsWith(".xml") && Files.isRegularFile(p);
				}).collect(Collectors.toList());
			}
			for (Path xml : xmls) {
				DescritorEscrituracao descritor;
				try (InputStream in = Files.newInputStream(xml)) {
					descritor = LeitorDescritorXml.ler(in);
				} catch (ExcecaoVEP e) {
					// Rethrown with the file path prefixed so the failing descriptor is named;
					// files written before it remain on disk.
					throw new ExcecaoVEP(xml + ": " + e.getMessage(), e);
				}
				String nome = xml.getFileName().toString();
				// Swaps only the extension: descritor.xml becomes descritor.obj, and an existing
				// .obj is overwritten.
				Path obj = xml.resolveSibling(nome.substring(0, nome.length() - ".xml".length()) + ".obj");
				try (OutputStream out = Files.newOutputStream(obj); ObjectOutputStream oos = new ObjectOutputStream(out)) {
					oos.writeObject(descritor);
				}
				gerados++;
			}
		}
		System.out.println("Descritores serializados: " + gerados);
	}
}
